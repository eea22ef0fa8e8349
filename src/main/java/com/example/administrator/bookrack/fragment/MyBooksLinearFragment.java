/*
 * Shows the collected books in a vertical list whose rows can be swiped to reveal a single red
 * delete button on the right. Pressing that button closes the menu and asks for confirmation. On
 * confirmation, the book is deleted on a background task and removed from the list. A tap opens
 * CollectActivity and remembers the row position, and onActivityResult removes that row when the
 * activity returns a true "COLLECTED" flag. After any removal, a tip image appears once the list
 * is empty.
 */
package com.example.administrator.bookrack.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.administrator.bookrack.R;
import com.example.administrator.bookrack.activity.CollectActivity;
import com.example.administrator.bookrack.bean.BookBean;
import com.example.administrator.bookrack.orm.OrmHelper;
import com.example.administrator.bookrack.recycler.LinearBooksAdapter;
import com.example.administrator.bookrack.recycler.OnItemClickListener;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

public class MyBooksLinearFragment extends Fragment {
    private List<BookBean> mBookBeanList;
    private LinearBooksAdapter mLinearAdapter;
    private SwipeMenuRecyclerView mRcyView;
    private ImageView mImageView;
    /**
     * The position of the last tapped row, read in onActivityResult to know which row to drop.
     */
    private int mClickedItemPosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mybooks, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBookBeanList = OrmHelper.getInstance(getContext()).queryCollectedBooks();

        mImageView = (ImageView) view.findViewById(R.id.no_book_tip_img);
        if (mBookBeanList.size() == 0) {
            mImageView.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(R.drawable.no_collected_book_tips)
                    .fitCenter()
                    .into(mImageView);
        }

        mRcyView = (SwipeMenuRecyclerView) view.findViewById(R.id.rcy_my_books);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        mRcyView.setLayoutManager(layoutManager);
        mRcyView.setHasFixedSize(true);
        mRcyView.setItemAnimator(new DefaultItemAnimator());
        // The swipe menu creator and its click listener must both be set so that swiping shows the
        // delete button and pressing it does something.
        mRcyView.setSwipeMenuCreator(swipeMenuCreator);
        mRcyView.setSwipeMenuItemClickListener(menuItemClickListener);
        mLinearAdapter = new LinearBooksAdapter(mBookBeanList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mClickedItemPosition = position;
                Bundle bundle = new Bundle();
                bundle.putSerializable("BOOKBEAN", mBookBeanList.get(position));
                Intent intent = new Intent(getContext(), CollectActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });
        mRcyView.setAdapter(mLinearAdapter);
        mRcyView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            boolean isChange = data.getBooleanExtra("COLLECTED", false);
            if (isChange) {
                // Removes the row remembered from the tap, since the result carries no position of
                // its own.
                mBookBeanList.remove(mClickedItemPosition);
                mLinearAdapter.notifyItemRemoved(mClickedItemPosition);
                ifEmpty();
            }
        }
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // The button width comes from a dimension resource, and its height fills the row.
            int width = getResources().getDimensionPixelSize(R.dimen.item_width);

            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackgroundDrawable(R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            // Only one item is added, to the right menu, so it is always at menuPosition 0.
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(final Closeable closeable, final int adapterPosition, final int menuPosition, final int direction) {
            // The menu is closed before the dialog opens, so the row slides back whichever answer
            // is chosen.
            closeable.smoothCloseMenu();
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(getString(R.string.delete_book))
                    .setPositiveButton(R.string.positive, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The database delete starts with the id read before the list changes.
                            // The task is started for any menu position.
                            new DeleteCollectedBookTask().execute(mBookBeanList.get(adapterPosition).getId());
                            // 右侧菜单
                            if (direction == -1) {
                                Toast.makeText(getContext(), "藏书: 《" + mBookBeanList.get(adapterPosition).getTitle() + "》 已被删除", Toast.LENGTH_SHORT).show();
                            }
                            // The row is removed only for the first menu item, which is the delete
                            // button added by swipeMenuCreator.
                            if (menuPosition == 0) {
                                mBookBeanList.remove(adapterPosition);
                                mLinearAdapter.notifyItemRemoved(adapterPosition);
                            }
                            ifEmpty();
                        }
                    })
                    .setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            builder.create().show();
        }
    };

    private class DeleteCollectedBookTask extends AsyncTask<Long, Void, Void> {
        @Override
        protected Void doInBackground(Long... params) {
            OrmHelper helper = OrmHelper.getInstance(getContext());
            // Deletes the book whose id is the first argument, off the main thread.
            helper.deleteBook(params[0]);
            return null;
        }
    }

    /**
     * Shows the empty-state tip image once the last book has been removed.
     */
    private void ifEmpty() {
        if (mBookBeanList.size() == 0) {
            mImageView.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(R.drawable.no_collected_book_tips)
                    .fitCenter()
                    .into(mImageView);
        }
    }
}
