/*
 * Callbacks from the city list rows: dismiss reports a picked city with its position, and locate
 * asks for a new location attempt.
 */
package com.welrolor.winesbook.location.adapter;

import com.welrolor.winesbook.location.model.City;

public interface InnerListener {
    void dismiss(int position, City data);
    void locate();
}
