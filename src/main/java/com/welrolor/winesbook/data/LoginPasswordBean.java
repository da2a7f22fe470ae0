package com.welrolor.winesbook.data;

/**
 * Response body for a password login; data holds the token.
 */
public class LoginPasswordBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The login token.
     */
    public static class Data {
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
