/*
 * A City built from name, province and code that reuses the name as its third constructor
 * argument.
 */
package com.welrolor.winesbook.location.model;

public class HotCity extends City {

    public HotCity(String name, String province, String cityCode) {
        super(name, province, name, cityCode);
    }
}
