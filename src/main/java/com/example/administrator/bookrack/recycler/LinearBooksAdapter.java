/*
 * Feeds a swipe-menu list from BookBeans. Each row shows the book's title, its getSaveAuthor text
 * and a Glide-loaded cover sized 150 by 350 pixels. Unlike the grid adapter, it wires only a click
 * listener into each row. The list is shared by reference with the caller, so it must stay in step
 * with change notifications.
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

public class LinearBooksAdapter extends SwipeMenuAdapter<LinearItemViewHolder> {

    //list
    private List<BookBean> mCollectedBooksList;
    // context
    private Context mActivityContext;
    private OnItemClickListener mClickListener;


    public LinearBooksAdapter(List<BookBean> bookBeanList, OnItemClickListener linearClickListener) {
        //传递数据
        mCollectedBooksList = bookBeanList;
        mClickListener = linearClickListener;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Stored for Glide in onBindViewHolder, which RecyclerView calls only after a holder has
        // been created.
        mActivityContext = parent.getContext();
        return LayoutInflater.from(mActivityContext).inflate(R.layout.rcy_linear_item, parent, false);
    }

    @Override
    public LinearItemViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new LinearItemViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(LinearItemViewHolder holder, int position) {
        //取得书籍
        BookBean bookBean = mCollectedBooksList.get(position);
        //获取当前收藏书的姓名
        holder.getItemName().setText(bookBean.getTitle());
        //获取当前收藏书籍的作者
        holder.getItemAuthor().setText(bookBean.getSaveAuthor());
        //加载当前收藏书的图片
        Glide.with(mActivityContext).load(bookBean.getImage()).override(150, 350).into(holder.getItemImage());

        // Set on every bind so that even a freshly created holder, which starts with no listener,
        // forwards taps to the current listener.
        holder.setOnItemClickListener(mClickListener);
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's size at each call, not a copy taken at construction.
        return mCollectedBooksList.size();
    }
}
