/*
 * Stand-in for the 1.0-style SwipeRecyclerView (no registry here serves it), written from this
 * app's calls alone: the adapter base. Each row's content view is wrapped with the right menu that
 * the list's creator builds; a list with no creator, or a row with no right menu item, keeps its
 * plain content view.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = onCreateContentView(parent, viewType);
        if (parent instanceof SwipeMenuRecyclerView) {
            SwipeMenuRecyclerView recyclerView = (SwipeMenuRecyclerView) parent;
            if (recyclerView.mSwipeMenuCreator != null) {
                SwipeMenu leftMenu = new SwipeMenu();
                SwipeMenu rightMenu = new SwipeMenu();
                recyclerView.mSwipeMenuCreator.onCreateMenu(leftMenu, rightMenu, viewType);
                if (!rightMenu.mItems.isEmpty()) {
                    contentView = new SwipeMenuLayout(contentView, rightMenu, recyclerView.mSwipeMenuItemClickListener);
                }
            }
        }
        return onCompatCreateViewHolder(contentView, viewType);
    }
}
