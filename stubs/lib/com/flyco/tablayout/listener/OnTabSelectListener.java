/*
 * Stand-in for FlycoTabLayout (no registry here serves it): told when a tab is clicked. Written
 * from this app's calls alone.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
