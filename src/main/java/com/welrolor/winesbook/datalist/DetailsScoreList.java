/*
 * Holds two item-type constants and a private itemType with no accessors.
 */
package com.welrolor.winesbook.datalist;

public class DetailsScoreList {

    public static final int SEARCH = 1;
    public static final int ITEM1 = 2;


    private int itemType;
}
