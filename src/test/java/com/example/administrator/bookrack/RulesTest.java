/*
 * Drives the app's screens and its book-detail HTTP task under Robolectric, checking how empty
 * fields show and are stored, collecting and uncollecting, the statistics page, URL building, and
 * which callback each answer or failure reaches. The task and withQuery helpers build
 * GetBookDetailHttpTask subclasses. The send helper registers a callback that writes a code and a
 * payload into a two-slot array. The enqueue helper then waits until that array's first slot is
 * set, so a success and a failure both end the wait.
 */
package com.example.administrator.bookrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.example.administrator.bookrack.activity.CollectActivity;
import com.example.administrator.bookrack.activity.MainActivity;
import com.example.administrator.bookrack.bean.BookBean;
import com.example.administrator.bookrack.module.GetBookDetailHttpTask;
import com.example.administrator.bookrack.net.BaseRequest;
import com.example.administrator.bookrack.net.HttpCallback;
import com.example.administrator.bookrack.net.HttpConfig;
import com.example.administrator.bookrack.net.HttpResponse;
import com.example.administrator.bookrack.net.ResponseCode;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

/** The rules, branches and error paths that the jobs rest on. */
public class RulesTest extends AppTest {

    /**
     * Overriding the host lets one test point the same request at a closed port, a silent socket
     * or a path that serves an image instead of JSON.
     */
    private static GetBookDetailHttpTask task(final String isbn, final String host) {
        return new GetBookDetailHttpTask() {
            @Override
            protected String getBookIsbn() {
                return isbn;
            }

            @Override
            protected String getHost() {
                return host;
            }
        };
    }

    /**
     * Fills mQueryMap in an instance initializer from alternating keys and values, with the ISBN
     * fixed. An odd count of arguments throws ArrayIndexOutOfBoundsException when the task is
     * built.
     */
    private static GetBookDetailHttpTask withQuery(final String... keysAndValues) {
        return new GetBookDetailHttpTask() {
            {
                // Keys sit at even indexes and their values at the next odd one, so ("q", "三 体",
                // "empty", "") gives two entries.
                for (int i = 0; i < keysAndValues.length; i += 2) {
                    mQueryMap.put(keysAndValues[i], keysAndValues[i + 1]);
                }
            }

            @Override
            protected String getBookIsbn() {
                return "9787536692930";
            }
        };
    }

    /** Enqueues the request and waits; gives the code (SUCCESS for onResponse) and the message or book. */
    private static Object[] enqueue(GetBookDetailHttpTask task) throws InterruptedException {
        // Every callback sets slot 0, so the wait ends on either path.
        Object[] got = send(task);
        await(() -> got[0] != null);
        return got;
    }

    /** Enqueues the request; the answer fills the array later. */
    private static Object[] send(GetBookDetailHttpTask task) {
        // Slot 0 holds the code, with SUCCESS standing for onResponse; slot 1 holds the book or
        // the error message.
        final Object[] got = new Object[2];
        task.enqueue(new HttpCallback<BookBean>() {
            @Override
            public void onResponse(BaseRequest request, BookBean book) {
                // The thread check runs before the slots are filled, so a callback made off the
                // main thread leaves them empty.
                assertTrue(Looper.getMainLooper().isCurrentThread());
                got[0] = ResponseCode.SUCCESS;
                got[1] = book;
            }

            @Override
            public void onFailure(BaseRequest request, Exception e, int errorCode, String errorMsg) {
                assertTrue(Looper.getMainLooper().isCurrentThread());
                got[0] = errorCode;
                got[1] = errorMsg;
            }
        });
        return got;
    }

    @Test
    public void networkBeanShowsAndStoresEmptyValuesAsTextNull() throws Exception {
        // An empty author array, an empty tag list and empty price, publisher and summary strings
        // must each show as 暂无, while the one translator shows as given.
        BookBean book = new BookBean();
        book.setId(7);
        book.setAuthor(new String[0]);
        book.setTranslator(new String[]{"范晔"});
        book.setTags(new ArrayList<BookBean.BookTags>());
        book.setPrice("");
        book.setPublisher("");
        book.setPubdate("2011-6");
        book.setPages("360");
        book.setIsbn13("9787544253994");
        book.setSummary("");
        CollectActivity page = open(new Intent().putExtra("BOOKBEAN", book));
        assertEquals("作者：暂无", text(page, R.id.book_author));
        assertEquals("译者：范晔", text(page, R.id.book_translator));
        assertEquals("标签：暂无", text(page, R.id.book_tags));
        assertEquals("价格：暂无", text(page, R.id.book_price));
        assertEquals("暂无", text(page, R.id.book_summary));
        page.findViewById(R.id.book_collect).performClick();
        // The collect click's write is awaited before the row is read back, and the stored text
        // fields hold 暂无 in place of the empty values.
        await(() -> orm().queryIsCollectedBook(7) != null);
        BookBean stored = orm().queryIsCollectedBook(7);
        assertEquals("暂无", stored.getSaveAuthor());
        assertEquals("暂无", stored.getSaveTag());
        assertEquals("暂无", stored.getPublisher());
    }

    @Test
    public void storedBookOpensCollectedAndDatabaseBeanIsCollectedAgain() throws Exception {
        // A book stored under id 4913064 before the scan makes the scanned page open already
        // marked 已收藏.
        store(4913064, "余华", "小说", "20.00元", "作家出版社");
        MainActivity activity = start();
        scan(activity, "9787506365437");
        CollectActivity scanned = open(shadowOf(activity).getNextStartedActivity());
        assertEquals("已收藏", text(scanned, R.id.book_collect));

        CollectActivity page = open(new Intent().putExtra("BOOKBEAN", orm().queryCollectedBooks().get(0)));
        assertEquals("标签：小说", text(page, R.id.book_tags));
        page.findViewById(R.id.book_collect).performClick();
        // The first click on a stored bean removes its row, giving 收藏 and a null query; the second
        // click stores it again with its author kept.
        await(() -> "收藏".equals(text(page, R.id.book_collect)));
        assertNull(orm().queryIsCollectedBook(4913064));
        page.findViewById(R.id.book_collect).performClick();
        await(() -> "已收藏".equals(text(page, R.id.book_collect)));
        assertEquals("余华", orm().queryIsCollectedBook(4913064).getSaveAuthor());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w800dp-h2000dp-mdpi")
    public void statisticsTakeWholePricesFavouritesAndTopSixTagShares() {
        // Worked price total: "￥12.5元" counts 12, "" and "abc" add nothing, "10.99" counts 10, and
        // six "10" give 60, so the whole is 82. A has 3 books and B has 2, and C through G have 1
        // each.
        String[] tags = {"A", "A", "A", "B", "B", "C", "D", "E", "F", "G"};
        String[] prices = {"￥12.5元", "", "abc", "10.99", "10", "10", "10", "10", "10", "10"};
        for (int i = 0; i < tags.length; i++) {
            // Books 1 to 3 are by 余华, book 4 has a null author, and the rest each have their own,
            // so 3本 is the top author count; books 1 to 6 share one publisher, giving 6本.
            store(i + 1, i < 3 ? "余华" : i == 3 ? null : "作者" + i, tags[i], prices[i],
                    i < 6 ? "作家出版社" : "重庆出版社");
        }
        MainActivity activity = start();
        // Tab index 2 opens the statistics page whose views are read below.
        clickTab(activity, 2);
        assertEquals("￥82", text(activity, R.id.statistics_price));
        assertEquals("余华", text(activity, R.id.statistics_author_tv));
        assertEquals("3本", text(activity, R.id.statistics_author));
        assertEquals("6本", text(activity, R.id.statistics_publish));
        // A holds 3 of the 9 books in the six largest tags: 120 degrees from 3 o'clock, then B.
        Bitmap chart = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.statistics_img)).getDrawable()).getBitmap();
        assertEquals(0xFF009D82, chart.getPixel(180, 549));
        assertEquals(0xFF00859D, chart.getPixel(155, 535));

        // The same fragment rebuilt from its kept instance counts the tags once again, not twice.
        Fragment statistics = shown(activity);
        // commitNow makes the detach and attach run at once, so the rebuilt view exists before the
        // chart is read again.
        activity.getSupportFragmentManager().beginTransaction().detach(statistics).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(statistics).commitNow();
        chart = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.statistics_img)).getDrawable()).getBitmap();
        assertEquals(0xFF009D82, chart.getPixel(180, 549));
    }

    @Test
    public void urlTakesTheQueryStringElseTheIsbn() {
        // With no query map entries the query string is null and the ISBN ends the path.
        GetBookDetailHttpTask byIsbn = task("9787506365437", HttpConfig.HOST);
        assertNull(byIsbn.getQueryString());
        assertEquals(HttpConfig.HOST + "v2/book/isbn/9787506365437", byIsbn.getUrl());
        // The pair with an empty value is dropped, and the kept value is encoded as UTF-8 with the
        // space as "+". The query then stands in place of the ISBN after the path.
        assertEquals(HttpConfig.HOST + "v2/book/isbn/?q=%E4%B8%89+%E4%BD%93", withQuery("q", "三 体", "empty", "").getUrl());
        // An empty key and an empty value are both skipped, which leaves an empty query string.
        // The URL then falls back to the ISBN just as it does for null.
        GetBookDetailHttpTask allSkipped = withQuery("", "x", "empty", "");
        assertEquals("", allSkipped.getQueryString());
        assertEquals(HttpConfig.HOST + "v2/book/isbn/9787536692930", allSkipped.getUrl());
    }

    @Test
    public void answersAndFailuresReachTheirCallbacks() throws Exception {
        // execute answers on the calling thread with the code and parsed book, without going
        // through a callback.
        HttpResponse<BookBean> known = task("9787536692930", HttpConfig.HOST).execute();
        assertEquals(ResponseCode.SUCCESS, known.code);
        assertEquals("三体", known.data.getTitle());
        assertEquals("作家出版社", ((BookBean) enqueue(task("9787506365437", HttpConfig.HOST))[1]).getPublisher());

        // For an unknown ISBN the server's message is passed on as errorMsg with FAILED, and the
        // synchronous path gives the same code.
        Object[] unknown = enqueue(task("123", HttpConfig.HOST));
        assertEquals(ResponseCode.FAILED, unknown[0]);
        assertEquals("没有ISBN为123的图书", unknown[1]);
        assertEquals(ResponseCode.FAILED, task("123", HttpConfig.HOST).execute().code);

        int port;
        // The port is bound and then closed so nothing listens on it, and the connection is
        // refused, giving NET_ERROR.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        Object[] noServer = enqueue(task("123", "http://127.0.0.1:" + port + "/"));
        assertEquals(ResponseCode.NET_ERROR, noServer[0]);
        assertEquals("网络错误", noServer[1]);

        // This socket accepts but never answers. Accepting first ensures the request is in flight
        // when cancel runs, and the cancel must then reach onFailure as NET_ERROR.
        try (ServerSocket silent = new ServerSocket(0)) {
            GetBookDetailHttpTask inFlight = task("123", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            Object[] cancelled = send(inFlight);
            try (Socket taken = silent.accept()) {
                inFlight.cancel();
                await(() -> cancelled[0] != null);
            }
            assertEquals(ResponseCode.NET_ERROR, cancelled[0]);
        }

        // Under "covers/" the server answers any path with the PNG cover, so the body is not JSON
        // and parsing fails with JSON_ERROR.
        Object[] notJson = enqueue(task("123", HttpConfig.HOST + "covers/"));
        assertEquals(ResponseCode.JSON_ERROR, notJson[0]);
        assertEquals("数据解析错误", notJson[1]);
    }
}
