package com.welrolor.winesbook.data;

/**
 * Response body for a scan lookup: data names the wine the code belongs to.
 */
public class ScanBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The wine found for the code.
     */
    public static class Data {
        private String id;

        public String getId() {
            return id;
        }
    }
}
