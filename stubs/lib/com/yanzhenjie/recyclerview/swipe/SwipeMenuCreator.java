/*
 * Stand-in for the 1.0-style SwipeRecyclerView (no registry here serves it), written from this
 * app's calls alone: builds the left and right menus of a row of the given view type.
 */
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
