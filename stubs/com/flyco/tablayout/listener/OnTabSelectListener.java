/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout), an outside tab-strip library.
 * Written from the project's callers only.
 */
package com.flyco.tablayout.listener;

/** Told when the user taps a tab: a new one (onTabSelect) or the current one (onTabReselect). */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
