package com.welrolor.winesbook.util;

import com.welrolor.winesbook.sql.DataBean;

import java.util.Comparator;

/**
 * Orders brand rows by their sort letter, A to Z, with "#" last.
 */
public class PinyinComparator implements Comparator<DataBean> {
    @Override
    public int compare(DataBean o1, DataBean o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) return 0;
        if ("#".equals(o1.getSortLetters())) return 1;
        if ("#".equals(o2.getSortLetters())) return -1;
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
