/*
 * Adds no fields to BaseBean and serves only as a distinct type.
 */
package com.welrolor.winesbook.data;

public class SetPasswordBean extends BaseBean {
}
