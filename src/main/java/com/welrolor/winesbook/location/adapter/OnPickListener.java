/*
 * Callbacks onPick, onLocate and onCancel, whose handling is left to the implementer.
 */
package com.welrolor.winesbook.location.adapter;

import com.welrolor.winesbook.location.model.City;

public interface OnPickListener {
    void onPick(int position, City data);
    void onLocate();
    void onCancel();
}
