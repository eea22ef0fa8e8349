/*
 * Feeds a swipe-menu RecyclerView grid from a list of BookBeans. Each cell shows the book's title
 * and a cover loaded by Glide at 150 by 350 pixels, and receives the adapter's click and
 * long-click listeners. The list is held by reference, not copied, so the caller's changes appear
 * once the adapter is notified.
 */
package com.example.administrator.bookrack.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.example.administrator.bookrack.R;
import com.example.administrator.bookrack.bean.BookBean;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

public class GridBooksAdapter extends SwipeMenuAdapter<GridBooksViewHolder> {

    //list
    private List<BookBean> mCollectedBooksList;
    // context
    private Context mActivityContext;
    // 长点击接口
    private OnItemLongClickListener mLongClickListener;
    //点击事件接口回调
    private OnItemClickListener mClickListener;


    public GridBooksAdapter(List<BookBean> bookBeanList, OnItemLongClickListener longClickListener, OnItemClickListener clickListener) {
        //传值
        mCollectedBooksList = bookBeanList;
        mLongClickListener = longClickListener;
        mClickListener = clickListener;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Captured here because onBindViewHolder hands it to Glide; RecyclerView creates a holder
        // before binding it, so it is set by then.
        mActivityContext = parent.getContext();
        return LayoutInflater.from(mActivityContext).inflate(R.layout.rcy_grid_item, parent, false);
    }

    @Override
    public GridBooksViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new GridBooksViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(GridBooksViewHolder holder, int position) {
        //获取被收藏的书籍
        BookBean bookBean = mCollectedBooksList.get(position);
        //获取当前收藏书的标题
        holder.getItemTitle().setText(bookBean.getTitle());
        //加载当前收藏书的图片
        Glide.with(mActivityContext).load(bookBean.getImage()).override(150, 350).into(holder.getItemImage());
        // Listeners are set on every bind because a newly created holder starts without them. The
        // position is read at click time through getAdapterPosition, so it follows later moves.
        holder.setOnItemLongClickListener(mLongClickListener);
        holder.setOnItemClickListener(mClickListener);
    }


    @Override
    public int getItemCount() {
        // Reads the caller's list live, so changes to it must be matched by notifications to the
        // adapter.
        return mCollectedBooksList.size();
    }

}
