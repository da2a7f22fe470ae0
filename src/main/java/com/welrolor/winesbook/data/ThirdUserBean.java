package com.welrolor.winesbook.data;

/**
 * Response body for a third-party login.
 */
public class ThirdUserBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The login token and whether a mobile number is bound (1 = bound).
     */
    public static class Data {
        private String token;
        private int bind_mobile;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getBind_mobile() {
            return bind_mobile;
        }

        public void setBind_mobile(int bind_mobile) {
            this.bind_mobile = bind_mobile;
        }
    }
}
