package com.welrolor.winesbook.location.model;

import android.text.TextUtils;

/**
 * A city of the city picker: name, province, pinyin and code. Its section is the pinyin's first
 * letter, or the whole label for the picker's own rows ("定位城市", "热门城市").
 */
public class City {
    private String name;
    private String province;
    private String pinyin;
    private String code;

    public City(String name, String province, String pinyin, String code) {
        this.name = name;
        this.province = province;
        this.pinyin = pinyin;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getSection() {
        if (TextUtils.isEmpty(pinyin)) return "#";
        String first = pinyin.substring(0, 1);
        return first.matches("[a-zA-Z]") ? first.toUpperCase() : pinyin;
    }
}
