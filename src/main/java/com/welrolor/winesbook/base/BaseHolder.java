/*
 * Plain BaseViewHolder subclass that only forwards the item view and adds no behaviour.
 */
package com.welrolor.winesbook.base;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class BaseHolder extends BaseViewHolder {
    public BaseHolder(View view) {
        super(view);
    }
}
