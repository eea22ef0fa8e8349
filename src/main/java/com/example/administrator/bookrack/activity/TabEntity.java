/*
 * Holds one tab's title and two icon ints, fixed by the constructor, and hands them back unchanged
 * to the tab layout through the three CustomTabEntity getters.
 */
package com.example.administrator.bookrack.activity;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * One bottom tab: its title and its selected and unselected icons.
 */
public class TabEntity implements CustomTabEntity {

    private String mTitle;
    private int mSelectedIcon;
    private int mUnselectedIcon;

    /**
     * Nothing is checked here: a null title or any int value is kept exactly as given.
     */
    public TabEntity(String title, int selectedIcon, int unselectedIcon) {
        mTitle = title;
        mSelectedIcon = selectedIcon;
        mUnselectedIcon = unselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return mTitle;
    }

    @Override
    public int getTabSelectedIcon() {
        return mSelectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return mUnselectedIcon;
    }
}
