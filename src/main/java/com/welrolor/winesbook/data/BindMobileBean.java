package com.welrolor.winesbook.data;

/**
 * Response of bind_mobile: data carries the login token and whether a password is set.
 */
public class BindMobileBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Token plus is_password ("0" means no password set yet).
     */
    public static class Data {
        private String token;
        private String is_password;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getIs_password() {
            return is_password;
        }

        public void setIs_password(String is_password) {
            this.is_password = is_password;
        }
    }
}
