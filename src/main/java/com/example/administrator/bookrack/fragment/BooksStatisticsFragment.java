/*
 * Builds a statistics page for the collected books: it counts books per tag, author and publisher,
 * totals their prices, and draws a ring chart of the top six tags onto an off-screen bitmap.
 * onCreateView loads the books, creates the canvas and computes the tag counts and their order.
 * onViewCreated then draws the ring, or shows a tip image when nothing is collected, and fills the
 * text views. Every figure comes from the shared mBooksList and the maps filled from it, so the
 * helpers must run before the values they produce are read.
 */
package com.example.administrator.bookrack.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.bookrack.R;
import com.example.administrator.bookrack.bean.BookBean;
import com.example.administrator.bookrack.orm.OrmHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BooksStatisticsFragment extends Fragment implements View.OnClickListener {
    private Canvas mCanvas;
    private Bitmap mBitmap;
    private ImageView mImageView;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Collected books loaded once in onCreateView; every count and total below is computed from
     * this list.
     */
    private List<BookBean> mBooksList;
    /**
     * Tag to number of books with that tag; a null tag counts as its own key.
     */
    private Map<String, Integer> mTagsMap;
    /**
     * Tag names sorted by descending count; only the first six are drawn.
     */
    private List<String> mTagsList = new ArrayList<>();
    /**
     * Sum of the counts of the top six tags, used as the denominator for both the percentages and
     * the sweep angles.
     */
    private int mBestBooksCount = 0;
    /**
     * One colour per drawable slice, so its six entries match the six-slice cap used in drawCircle
     * and getTagsSortData.
     */
    private int[] mColors = {0xFF009D82, 0xFF00859D, 0xFF3CEC5A, 0xFFFFF36B, 0xFFC2A500, 0xFFF77C47};
    private Map<String, Integer> mAuthorMap;
    private Map<String, Integer> mPublishMap;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_book_statistics, container, false);
        // The steps below must run in this order: the canvas has to exist before drawCircle, and
        // getTagsSortData reads the mTagsMap that prepareTagsData builds. Both run here so that
        // mBestBooksCount is ready when onViewCreated checks it.
        mBooksList = OrmHelper.getInstance(getContext()).queryCollectedBooks();

        // 初始化画布
        prepareCanvas();

        // 准备标签数据
        prepareTagsData();

        // 排序分析数据
        getTagsSortData();
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView statisticsBookCount;
        TextView statisticsPrice;
        TextView statisticsAuthor;
        TextView statisticsPublish;
        TextView statisticsAuthorTv;
        TextView statisticsPublishTv;

        mImageView = (ImageView) view.findViewById(R.id.statistics_img);


        // Each tag count is at least one, so the total is zero only when no books are collected.
        if (mBestBooksCount == 0) {
            Glide.with(getContext())
                    .load(R.drawable.no_collected_book_tips)
                    .fitCenter()
                    .into(mImageView);
        } else {
            // 画圆环
            drawCircle();

        }

        // 藏书数量
        statisticsBookCount = (TextView) view.findViewById(R.id.statistics_book_count);
        // Shows the total number of collected books, not only those counted in the ring.
        statisticsBookCount.setText(String.valueOf(mBooksList.size()));

        // 图书总价格
        int price = getBooksPrice();
        statisticsPrice = (TextView) view.findViewById(R.id.statistics_price);
        statisticsPrice.setText("￥" + String.valueOf(price));

        // 最爱作者
        String author = getMaxStr(favouriteAuthorData());
        statisticsAuthorTv = (TextView) view.findViewById(R.id.statistics_author_tv);
        statisticsAuthorTv.setText(author);
        String authorNum; // 该作者书本数量
        if (author == null) {
            authorNum = getString(R.string.zero);
        } else {
            // favouriteAuthorData has just refilled mAuthorMap, so the winning author's count is
            // read from it; author is null only when no entry had a count above zero, which means
            // an empty list.
            authorNum = String.valueOf(mAuthorMap.get(author));
        }
        statisticsAuthor = (TextView) view.findViewById(R.id.statistics_author);
        statisticsAuthor.setText(authorNum + "本");

        // 最爱出版社
        String publishName = getMaxStr(favouritePublishData());
        statisticsPublishTv = (TextView) view.findViewById(R.id.statistics_publish_tv);
        statisticsPublishTv.setText(publishName);
        String publishNum;  // 该出版社书本数量
        if (publishName == null) {
            publishNum = getString(R.string.zero);
        } else {
            // Same lookup as for the author, using the mPublishMap just built by
            // favouritePublishData.
            publishNum = String.valueOf(mPublishMap.get(publishName));
        }
        statisticsPublish = (TextView) view.findViewById(R.id.statistics_publish);
        statisticsPublish.setText(publishNum + "本");
    }

    @Override
    public void onClick(View v) {

    }

    // 画圆环
    private void drawCircle() {
        RectF rectF;
        Paint paint = new Paint();
        // 最多画六个扇形
        rectF = new RectF(50, 200, 450, 600);// 扇形的外接矩形
        float start = 0;
        // The slices start at angle 0 and each start advances by the previous sweep, so the six
        // slices together close the full circle. For counts 3, 2 and 1, the sweeps are 180, 120
        // and 60 degrees.
        for (int i = 0; i < mTagsList.size() && i < 6; i++) {
            paint.setColor(mColors[i]);
            mCanvas.drawArc(rectF, start, getSweepAngle(i), true, paint);
            start += getSweepAngle(i);
            //标签颜色
            RectF tag = new RectF(600, 100 + i * 70 + i * 25, 660, 160 + i * 70 + i * 25);
            mCanvas.drawRoundRect(tag, 20, 20, paint);
            //标签内容
            paint.setColor(Color.BLACK);
            paint.setTextSize(35);
            // The paint is switched to black for the text, and the next iteration sets the slice
            // colour again before drawing its arc.
            mCanvas.drawText(mTagsList.get(i), 680, 145 + i * 95 , paint);
            //百分占比
            paint.setTextAlign(Paint.Align.LEFT);
            mCanvas.drawText(String.valueOf(getTagsProportion(i)) + "%", mScreenWidth - 100, 145 + i * 95 , paint);
        }

        //绘制中心圆和标题
        paint.setColor(Color.WHITE);
        // A white disc with the same centre as the arcs (250, 400) and a radius of 130, inside the
        // 200 radius of the arcs, turns the pie into a ring.
        mCanvas.drawCircle(250, 400, 130, paint);
        mImageView.setImageBitmap(mBitmap);

        paint.setColor(Color.BLACK);
        paint.setTextSize(50);
        paint.setTextAlign(Paint.Align.CENTER);
        mCanvas.drawText("藏书基因分析", 250, 150, paint);
    }

    //获取数量占比百分比
    private int getTagsProportion(int i) {
        // The result is truncated toward zero, so the rounded shares may not add up to 100. For
        // counts 3, 2 and 1 the values are 50, 33 and 16.
        float proportion = (float) mTagsMap.get(mTagsList.get(i)) / (float) mBestBooksCount;
        return (int) (proportion * 100);
    }

    // 获取中心角角度
    private float getSweepAngle(int i) {
        // Returns the slice's share of 360 degrees, measured against the top-six total rather than
        // against all books.
        float proportion = (float) mTagsMap.get(mTagsList.get(i)) / (float) mBestBooksCount;
        return 360 * proportion;
    }

    // 获取统计数据中出现次数最多的项
    private String getMaxStr(Map<String, Integer> map) {
        // Returns the key with the highest count, or null for an empty map. On a tie, the key met
        // first in HashMap iteration order is kept. A null key can be chosen, but it does not
        // raise max, so a later key whose count exceeds max replaces it.
        int max = 0;
        String maxStr = null;
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            if (entry.getValue() > max) {
                maxStr = entry.getKey();
                if (maxStr != null) {
                    max = entry.getValue();
                }
            }
        }
        return maxStr;
    }

    // 获取最爱作者的数据
    private Map<String, Integer> favouriteAuthorData() {
        // The map is rebuilt on each call, so repeated calls do not add to earlier counts.
        mAuthorMap = new HashMap<>();

        int size = mBooksList.size();
        for (int i = 0; i < size; i++) {
            String key = mBooksList.get(i).getSaveAuthor();
            if (mAuthorMap.containsKey(key)) {
                mAuthorMap.put(key, mAuthorMap.get(key) + 1);
            } else {
                mAuthorMap.put(key, 1);
            }
        }
        return mAuthorMap;
    }

    // 最爱出版社的数据
    private Map<String, Integer> favouritePublishData() {
        mPublishMap = new HashMap<>();

        int size = mBooksList.size();
        for (int i = 0; i < size; i++) {
            String key = mBooksList.get(i).getPublisher();
            if (mPublishMap.containsKey(key)) {
                mPublishMap.put(key, mPublishMap.get(key) + 1);
            } else {
                mPublishMap.put(key, 1);
            }
        }
        return mPublishMap;
    }

    //统计标签数据
    private Map<String, Integer> prepareTagsData() {
        // Counts books per tag by incrementing the value stored under each tag.
        mTagsMap = new HashMap<>();
        int size = mBooksList.size();
        for (int i = 0; i < size; i++) {
            String key = mBooksList.get(i).getSaveTag();
            if (mTagsMap.containsKey(key)) {
                mTagsMap.put(key, mTagsMap.get(key) + 1);
            } else {
                mTagsMap.put(key, 1);
            }
        }
        return mTagsMap;
    }

    // 排序分析数据
    private void getTagsSortData() {
        // 统计标签和总数量
        mTagsList.clear();
        // Both results are reset first, so calling this again does not append duplicate tags or
        // add to the old total.
        mBestBooksCount = 0;
        List<Map.Entry<String, Integer>> list = new ArrayList<>(mTagsMap.entrySet());

        Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                // The comparison is reversed to give descending counts; tags with equal counts
                // keep the order they came out of the HashMap.
                return o2.getValue().compareTo(o1.getValue());
            }
        });

        for (Map.Entry<String, Integer> mapping : list) {
            mTagsList.add(mapping.getKey());
        }

        // Only the first six tags count toward the total. With seven tags, the seventh tag's books
        // are left out of every percentage.
        for (int i = 0; i < mTagsList.size() && i < 6; i++) {
            mBestBooksCount += mTagsMap.get(mTagsList.get(i));
        }
    }

    // 统计图书价值
    private int getBooksPrice() {
        int price = 0;
        for (int i = 0; i < mBooksList.size(); i++) {
            // Each price adds only its whole-number digits, as produced by getNumber.
            price += Integer.valueOf(getNumber(mBooksList.get(i).getPrice()));
        }
        return price;
    }

    // 去除string中非数字的字符
    private String getNumber(String price) {
        String priceNum;

        // An empty price counts as 0.
        if (price.length() == 0) {
            priceNum = "0";
        } else {
            // Only the part before the first dot is kept, and every non-digit character in it is
            // dropped. For example, "29.80元" becomes "29", and "￥35" becomes "35".
            String[] digitStr = price.split("\\.");
            StringBuilder result = new StringBuilder();
            String integerPart = digitStr[0];
            for (int i = 0; i < integerPart.length(); i++) {
                if (Character.isDigit(integerPart.charAt(i))) {
                    result.append(integerPart.charAt(i));
                }
            }
            // A price that has no digits before the dot becomes "0", so Integer.valueOf always
            // receives digits.
            priceNum = result.length() == 0 ? "0" : result.toString();
        }
        return priceNum;
    }

    // 获取屏幕尺寸,创建画布
    private void prepareCanvas() {
        WindowManager window = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mScreenWidth = window.getDefaultDisplay().getWidth();
        mScreenHeight = window.getDefaultDisplay().getHeight();

        // The bitmap is as wide as the screen and one third of its height, and all drawing in
        // drawCircle uses fixed pixel coordinates on it.
        mBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight / 3, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
    }
}
