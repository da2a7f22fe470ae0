/*
 * Holds the bound-accounts reply: UserBindBean wraps Data, whose four strings give the mobile
 * number and the three account names. It is plain storage with no checks or conversions.
 */
package com.welrolor.winesbook.data;

/**
 * Response body for the user's bound accounts.
 */
public class UserBindBean extends BaseBean {
    /**
     * Null until setData is called.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The bound mobile number and account names; empty when not bound.
     */
    public static class Data {
        /**
         * Each field is null until set, so a test for whether an account is bound should treat
         * null the same as the empty value.
         */
        private String mobile;
        private String wechat;
        private String qq;
        private String weibo;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getWeibo() {
            return weibo;
        }

        public void setWeibo(String weibo) {
            this.weibo = weibo;
        }
    }
}
