package com.welrolor.winesbook.data;

/**
 * Response body for the user's profile. Carries only the BaseBean fields.
 */
public class UserinfoBean extends BaseBean {
}
