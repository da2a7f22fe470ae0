package com.welrolor.winesbook.data;

/**
 * Response body for the local database update. Carries only the BaseBean fields.
 */
public class SqliteDataBean extends BaseBean {
}
