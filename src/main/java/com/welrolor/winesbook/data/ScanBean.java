package com.welrolor.winesbook.data;

/**
 * Response body for a scan lookup. Carries only the BaseBean fields.
 */
public class ScanBean extends BaseBean {
}
