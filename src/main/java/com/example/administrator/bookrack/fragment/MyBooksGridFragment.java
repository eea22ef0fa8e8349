/*
 * Shows the collected books in a three-column grid. A long press asks for confirmation, then
 * removes the book from the list and deletes it from the database on a background task. A tap
 * opens CollectActivity for the book and remembers its position. When that activity returns the
 * "COLLECTED" flag, onActivityResult removes the item at the remembered position. After any
 * removal, a tip image appears once the list is empty.
 */
package com.example.administrator.bookrack.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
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
import com.example.administrator.bookrack.recycler.GridBooksAdapter;
import com.example.administrator.bookrack.recycler.OnItemClickListener;
import com.example.administrator.bookrack.recycler.OnItemLongClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

public class MyBooksGridFragment extends Fragment {
    private List<BookBean> mBookBeanList;
    private ImageView mImageView;

    private SwipeMenuRecyclerView mRcyView;
    private GridBooksAdapter mGridAdapter;
    /**
     * The position of the last tapped item, set on click and read in onActivityResult to know
     * which item to remove.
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
        // The tip image is only made visible when the list is empty; nothing here hides it again.
        if (mBookBeanList.size() == 0) {
            mImageView.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(R.drawable.no_collected_book_tips)
                    .fitCenter()
                    .into(mImageView);
        }

        mRcyView = (SwipeMenuRecyclerView) view.findViewById(R.id.rcy_my_books);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        mRcyView.setLayoutManager(layoutManager);
        mRcyView.setHasFixedSize(true);
        mRcyView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is given the same list object, so removing from mBookBeanList and then
        // notifying the adapter keeps the grid in sync.
        mGridAdapter = new GridBooksAdapter(mBookBeanList, new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(final int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(getString(R.string.delete_book))
                        .setPositiveButton(R.string.positive, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The book's id and title are read before remove(position),
                                // because after the removal that index refers to a different book
                                // or to none.
                                new LongClickDeleteTask().execute(mBookBeanList.get(position).getId());
                                Toast.makeText(getContext(), "藏书: 《" + mBookBeanList.get(position).getTitle() + "》 已被删除", Toast.LENGTH_SHORT).show();
                                // The item is removed from the list at once, while the database
                                // delete runs separately on the task.
                                mBookBeanList.remove(position);
                                mGridAdapter.notifyItemRemoved(position);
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

        }, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mClickedItemPosition = position;
                Bundle bundle = new Bundle();
                // The book is passed as a Serializable under "BOOKBEAN", and request code 0 marks
                // the result that onActivityResult handles.
                bundle.putSerializable("BOOKBEAN", mBookBeanList.get(position));
                Intent intent = new Intent(getContext(), CollectActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });
        mRcyView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRcyView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL));
        mRcyView.setAdapter(mGridAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without data leaves the grid unchanged. A true "COLLECTED" extra removes the
        // item at the position saved when it was tapped.
        if (data != null) {
            boolean isChange = data.getBooleanExtra("COLLECTED", false);
            if (isChange) {
                mBookBeanList.remove(mClickedItemPosition);
                mGridAdapter.notifyItemRemoved(mClickedItemPosition);
                ifEmpty();
            }
        }
    }

    /**
     * Shows the empty-state tip image after a removal leaves no books.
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

    private class LongClickDeleteTask extends AsyncTask<Long, Void, Void> {
        @Override
        protected Void doInBackground(Long... params) {
            OrmHelper helper = OrmHelper.getInstance(getContext());
            // Deletes the book whose id is the first argument, running off the main thread.
            helper.deleteBook(params[0]);
            return null;
        }
    }
}
