/*
 * A City whose third constructor argument is always the same fixed label string.
 */
package com.welrolor.winesbook.location.model;

public class LocatedCity extends City {

    public LocatedCity(String name, String province, String cityCode) {
        super(name, province, "定位城市", cityCode);
    }
}
