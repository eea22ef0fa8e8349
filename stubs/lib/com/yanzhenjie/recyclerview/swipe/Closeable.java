/*
 * Stand-in for the 1.0-style SwipeRecyclerView (no registry here serves it), written from this
 * app's calls alone: what a menu click may close.
 */
package com.yanzhenjie.recyclerview.swipe;

public interface Closeable {
    void smoothCloseMenu();
}
