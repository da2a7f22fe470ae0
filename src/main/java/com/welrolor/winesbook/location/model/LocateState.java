/*
 * Int constants for the locating, success and failure states, plus a State annotation that exists
 * only in source code.
 */
package com.welrolor.winesbook.location.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LocateState {

    public static final int LOCATING = 123;
    public static final int SUCCESS = 132;
    public static final int FAILURE = 321;

    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }
}
