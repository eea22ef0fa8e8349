/*
 * Stand-in for the 1.0-style SwipeRecyclerView (no registry here serves it), written from this
 * app's calls alone: the items of one side's menu.
 */
package com.yanzhenjie.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    final List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }
}
