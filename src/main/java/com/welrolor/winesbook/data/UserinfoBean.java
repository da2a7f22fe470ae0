package com.welrolor.winesbook.data;

import java.util.Map;

/**
 * Response body for the user's profile: data maps each profile field that set_userinfo takes
 * (avatar, user_nickname, sex, birthday, ...) to its value.
 */
public class UserinfoBean extends BaseBean {

    private Map<String, String> data;

    public Map<String, String> getData() {
        return data;
    }
}
