/*
 * Lets the user add a book by barcode. A click starts an external scanner for a result, and the
 * returned ISBN drives a detail lookup. The answer either opens CollectActivity with the book or
 * shows the error message as a toast. The database is consulted only to mark an already stored
 * book as collected before it is passed on.
 */
package com.example.administrator.bookrack.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.administrator.bookrack.R;
import com.example.administrator.bookrack.activity.CollectActivity;
import com.example.administrator.bookrack.bean.BookBean;
import com.example.administrator.bookrack.module.GetBookDetailHttpTask;
import com.example.administrator.bookrack.net.BaseRequest;
import com.example.administrator.bookrack.net.HttpCallback;
import com.example.administrator.bookrack.orm.OrmHelper;

/**
 * 扫码藏书
 * The button starts a barcode-scanner app; the scanned ISBN is looked up with
 * GetBookDetailHttpTask and the book is shown in CollectActivity.
 */
public class ScanBookFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_scan_book, container, false);
        v.findViewById(R.id.scan_book_btn).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // Implicit action of the scanner app; request code 0 sends its answer back to
        // onActivityResult of this fragment.
        startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or a result with no Intent ends here, so nothing is looked up.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Final so the anonymous task below can return it from getBookIsbn.
        final String isbn = data.getStringExtra("SCAN_RESULT");
        new GetBookDetailHttpTask() {
            @Override
            protected String getBookIsbn() {
                return isbn;
            }
        }.enqueue(new HttpCallback<BookBean>() {
            @Override
            public void onResponse(BaseRequest request, BookBean bookBean) {
                // 已收藏的书籍，收藏按钮显示为已收藏
                if (OrmHelper.getInstance(getContext()).queryIsCollectedBook(bookBean.getId()) != null) {
                    // Set before putExtra so the detail page receives the collected state along
                    // with the book.
                    bookBean.setCollected(true);
                }
                Intent intent = new Intent(getContext(), CollectActivity.class);
                intent.putExtra("BOOKBEAN", bookBean);
                startActivity(intent);
            }

            @Override
            public void onFailure(BaseRequest request, Exception e, int errorCode, String errorMsg) {
                // errorMsg comes straight from the failed request, for example the server's
                // message for an unknown ISBN.
                Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
