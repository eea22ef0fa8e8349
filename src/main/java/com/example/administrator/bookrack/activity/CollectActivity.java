/*
 * Shows the details of one BookBean, passed in the intent under "BOOKBEAN", and lets the user
 * toggle whether it is stored as collected. A bean comes either from a network response, with
 * author and translator arrays and a tag list, or from the database, where those are null and
 * flattened save* strings are used instead. Both initViews and CollectBookTask pick their branch
 * by testing getAuthor for null. A click starts CollectBookTask, which inserts or deletes through
 * OrmHelper and flips the flag on the shared mBookBean; onPostExecute then restyles the button.
 * initData must run before initViews because every view reads mBookBean.
 */
package com.example.administrator.bookrack.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.administrator.bookrack.R;
import com.example.administrator.bookrack.bean.BookBean;
import com.example.administrator.bookrack.orm.OrmHelper;

import java.util.List;

/**
 * 图书简介与收藏页面
 * 输入一个BookBean bean即可
 */

public class CollectActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Key of the boolean extra put into the result intent on every click of the collect button, so
     * the caller can tell the collected state may have changed.
     */
    public static final String COLLECTED = "COLLECTED";
    private BookBean mBookBean;

    private Button mBookCollectBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        initData(); //获取intent中序列化的bean
        initToolbar();
        initViews();
    }

    /**
     * 初始化数据，
     */
    private void initData() {
        // The caller must supply a BookBean under "BOOKBEAN": the log call on the next line and
        // initViews both dereference it.
        mBookBean = (BookBean) getIntent().getSerializableExtra("BOOKBEAN");
        Log.d("DBTZ",mBookBean.toString());
    }

    /**
     * 初始化toolbar样式
     */
    private void initToolbar() {
        // Hides diy_bar so that only the Toolbar set up below shows the title and the back arrow.
        findViewById(R.id.diy_bar).setVisibility(View.GONE);
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbar_bg));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.go_back);
        getSupportActionBar().setTitle(R.string.collect_activity_title);
        toolbar.setTitleTextColor(getResources().getColor(R.color.toolbar_text_color));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {   //返回按钮监听
                finish();
            }

        });
    }

    /**
     * 初始化UI
     */
    private void initViews() {

        ((TextView) findViewById(R.id.book_name)).setText(mBookBean.getTitle());

        //作者信息
        String author;
        // A null author array marks a database bean, whose authors are already joined in
        // saveAuthor; a network array such as {"A","B"} is joined here into "A,B".
        if (mBookBean.getAuthor() == null) {   //从数据库读出来
            author = mBookBean.getSaveAuthor();
        } else {    //网络请求
            author = getArrayString(mBookBean.getAuthor());
        }
        ((TextView) findViewById(R.id.book_author)).setText(getAppendString(R.string.book_author, author));

        //译者信息
        String translator;
        // Same null test as for authors, using saveTranslator for database beans.
        if (mBookBean.getTranslator() == null) {   //从数据库读出来
            translator = mBookBean.getSaveTranslator();
        } else {    //网络请求
            translator = getArrayString(mBookBean.getTranslator());
        }
        ((TextView) findViewById(R.id.book_translator)).setText(getAppendString(R.string.book_translator, translator));

        //书籍标签
        if (mBookBean.getTags() == null) {    //从数据库读取
            // Database beans keep only one tag string, saved by CollectBookTask from the first
            // network tag.
            String tag = mBookBean.getSaveTag();
            ((TextView) findViewById(R.id.book_tags)).setText(getAppendString(R.string.book_tags, tag));
        } else { //网络请求
            List<BookBean.BookTags> bookTags = mBookBean.getTags();
            // Only the first tag is shown; an empty list shows text_null rather than leaving the
            // field blank.
            if (bookTags.size() == 0) {
                ((TextView) findViewById(R.id.book_tags)).setText(getAppendString(R.string.book_tags, getString(R.string.text_null)));
            } else {
                ((TextView) findViewById(R.id.book_tags)).setText(getAppendString(R.string.book_tags, bookTags.get(0).toString()));
            }
        }

        //书籍价格
        ((TextView) findViewById(R.id.book_price)).setText(getAppendString(R.string.book_price, strIsNull(mBookBean.getPrice())));
        //出版社
        ((TextView) findViewById(R.id.book_publisher)).setText(getAppendString(R.string.book_publisher, strIsNull(mBookBean.getPublisher())));
        //出版时间
        ((TextView) findViewById(R.id.book_pubdate)).setText(getAppendString(R.string.book_pubdate, strIsNull(mBookBean.getPubdate())));
        //页数
        ((TextView) findViewById(R.id.book_pages)).setText(getAppendString(R.string.book_pages, strIsNull(mBookBean.getPages())));
        //ISBN号
        ((TextView) findViewById(R.id.book_isbn)).setText(getAppendString(R.string.book_isbn, strIsNull(mBookBean.getIsbn13())));

        //图书简介
        ((TextView) findViewById(R.id.book_summary)).setText(strIsNull(mBookBean.getSummary()));

        //显示图书图片，采用Glide加载图片
        Glide.with(this)
                .load(mBookBean.getImage())
                .override(200, 400)
                .into(((ImageView) findViewById(R.id.book_image)));

        //收藏设置
        mBookCollectBtn = (Button) findViewById(R.id.book_collect);
        // The activity itself handles the click, dispatching on the view id in onClick.
        mBookCollectBtn.setOnClickListener(this);
        // Styles the button from the flag as loaded, before any click.
        notifyBookCollectChange(mBookBean.isCollected());
    }

    @Override
    public void onClick(View v) {  //根据收藏状态进行UI更新，并且更新数据库。
        switch (v.getId()) {
            case R.id.book_collect:
                // The database work runs off the main thread. Each click starts a new task, and
                // all tasks read and write the same mBookBean.
                new CollectBookTask().execute();
                // The result is set with code 0 and COLLECTED true whichever way the toggle goes,
                // and before the task finishes.
                setResult(0, new Intent().putExtra(COLLECTED,true)); //修改状态信息，返回给调用者
                break;
        }
    }

    /**
     * 根据根据是否收藏，进行UI变化
     * @param isCollect 当前是否已经收藏
     */
    private void notifyBookCollectChange(Boolean isCollect) {
        // Not collected: primary background with book_not_collected text; collected: black_light
        // background with primary text and book_collected.
        if (!isCollect) {
            mBookCollectBtn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            mBookCollectBtn.setTextColor(getResources().getColor(R.color.toolbar_text_color));
            mBookCollectBtn.setText(getResources().getText(R.string.book_not_collected));
        } else {
            mBookCollectBtn.setBackgroundColor(getResources().getColor(R.color.black_light));
            mBookCollectBtn.setTextColor(getResources().getColor(R.color.colorPrimary));
            mBookCollectBtn.setText(getResources().getText(R.string.book_collected));
        }
    }


    /**
     * 异步收藏书籍，如果已经收藏，则删除书籍
     */
    private  class CollectBookTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {

            OrmHelper helper = OrmHelper.getInstance(CollectActivity.this);
            // The branch is chosen from the in-memory flag, so the task alternates between
            // inserting and deleting on successive clicks.
            if (!mBookBean.isCollected()) {  //如果当前没有收藏
                if (mBookBean.getAuthor() == null) { //当前的bean是从数据库中读出来的,可以直接插入
                    mBookBean.setCollected(true);
                    helper.insertBook(mBookBean);
                } else {    //当前bean是从网络请求获得的，需要对部分数据进行处理
                    // Flattens the network-only arrays into save* strings, so that a bean later
                    // read back from the database can be shown by the database branch of
                    // initViews.
                    mBookBean.setSaveAuthor(getArrayString(mBookBean.getAuthor()));
                    mBookBean.setSaveTranslator(getArrayString(mBookBean.getTranslator()));
                    List<BookBean.BookTags> bookTags = mBookBean.getTags();
                    // Same first-tag rule as initViews: an empty list stores text_null.
                    mBookBean.setSaveTag((bookTags.size() == 0) ? getString(R.string.text_null) : bookTags.get(0).toString());
                    // An empty publisher is stored as text_null, so the saved value is never an
                    // empty string.
                    mBookBean.setPublisher(strIsNull(mBookBean.getPublisher()));
                    mBookBean.setCollected(true);
                    helper.insertBook(mBookBean);
                }
            } else {    //当前已经收藏
                // Deletion is keyed by the bean id; the flag is cleared only after the delete call
                // returns.
                helper.deleteBook(mBookBean.getId());
                mBookBean.setCollected(false);
            }
            Log.d("DBTZ",helper.queryCollectedBooks().toString());
            // The new state is passed to onPostExecute, which runs on the UI thread.
            return mBookBean.isCollected();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) { //根据结果进行UI变化
            super.onPostExecute(aBoolean);
            notifyBookCollectChange(aBoolean);
            // true means the book was just inserted, so collect_success is shown; false means it
            // was just removed, and collect_fail is shown.
            if (aBoolean) {
                Toast.makeText(CollectActivity.this, R.string.collect_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(CollectActivity.this, R.string.collect_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 根据给的string资源，生成相应字符串
     *
     * @param format 字符串格式
     * @param s 追加字符
     * @return 最后的字符串
     */
    private String getAppendString(int format, String s){
        // The resource must hold a format with a placeholder for one string, which is filled with
        // s.
        String data = getResources().getString(format);
        return String.format(data,s);
    }

    /**
     * 接受String[]数组，并且输出连接的String。
     *
     * @param array 需要转换的字符串数组
     * @return 返回转换的结果
     */
    private String getArrayString(String[] array) {
        StringBuilder builder = new StringBuilder();
        // Each element is followed by a comma and the last comma is removed: {"A","B"} builds
        // "A,B," and returns "A,B". An empty array returns text_null.
        if (array.length > 0) {
            for (String s : array) {
                builder.append(s).append(',');
            }
            builder.deleteCharAt(builder.length() - 1);
        } else {
            builder.append(getResources().getString(R.string.text_null));
        }
        return builder.toString();
    }

    /**
     * 判断字符串是否为空
     *
     * @param s  需要检测的字符串
     * @return  空返回string_null资源,非空返回检测的内容
     */
    private String strIsNull(String s) {
        // Only the empty string is replaced; a value of " " has length 1 and is returned as is.
        return (s.length() < 1) ? getString(R.string.text_null) : s;
    }

}
