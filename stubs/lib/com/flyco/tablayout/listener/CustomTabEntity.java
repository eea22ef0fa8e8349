/*
 * Stand-in for FlycoTabLayout (no registry here serves it): what a tab shows. Written from this
 * app's calls alone.
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
