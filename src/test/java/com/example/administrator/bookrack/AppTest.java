/*
 * Base for the app's Robolectric tests. It starts the local book API once per test class and
 * resets the ORM singleton before each test. Its helpers seed the database, start the screens,
 * drive the tabs and the scanner, and run the main looper. Network and database answers arrive
 * later through the main looper, so tests wait with await rather than calling idle once.
 */
package com.example.administrator.bookrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.bookrack.activity.CollectActivity;
import com.example.administrator.bookrack.activity.MainActivity;
import com.example.administrator.bookrack.bean.BookBean;
import com.example.administrator.bookrack.orm.OrmHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import bookapi.BookApiServer;

/**
 * Runs the app under Robolectric with the book API answered by the stand-in in stubs/, started
 * once on a free port with HttpConfig.HOST pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startBookApi() throws Exception {
        // A preset bookrack.host is left alone; otherwise the server starts on port 0, which takes
        // any free port, and its real port is read back.
        if (System.getProperty("bookrack.host") == null) {
            int port = BookApiServer.start(0, Paths.get("stubs/server/books.json")).getAddress().getPort();
            System.setProperty("bookrack.host", "http://127.0.0.1:" + port + "/");
        }
    }

    /** Each test has a new application and database; the helper of the last one is dropped. */
    @Before
    public void dropOrmHelper() throws Exception {
        // Looked up by its declared name and made accessible, then set to null on the class
        // itself, since the field is static.
        Field instance = OrmHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static OrmHelper orm() {
        return OrmHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Stores a book as CollectBookTask leaves it. */
    static void store(long id, String author, String tag, String price, String publisher) {
        BookBean book = new BookBean();
        book.setId(id);
        // The title is 书 followed by the id, for example 书2 for id 2, which the list tests read
        // back.
        book.setTitle("书" + id);
        book.setSaveAuthor(author);
        book.setSaveTranslator("");
        book.setSaveTag(tag);
        book.setPrice(price);
        book.setPublisher(publisher);
        book.setPubdate("2012-8");
        book.setPages("191");
        // Appends the id, so id 1 gives 9787506365431; only single-digit ids keep the ISBN at 13
        // digits.
        book.setIsbn13("978750636543" + id);
        book.setSummary("简介");
        // Stored books count as collected, which is what the detail page shows for them in
        // JobsTest.
        book.setCollected(true);
        orm().insertBook(book);
    }

    static MainActivity start() {
        // setup drives the activity through create, start and resume, so its views and first
        // fragment exist on return.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static CollectActivity open(Intent details) {
        return Robolectric.buildActivity(CollectActivity.class, details).setup().get();
    }

    static void idle() {
        // Runs every task now queued on the main looper, such as callbacks and fragment work
        // posted by a click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds, for work on other threads. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Allows at most 200 rounds of a 25 ms sleep, about five seconds, each followed by idle so
        // posted callbacks can run and change the condition.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        // Fails the test if time ran out before the condition held.
        assertTrue(condition.getAsBoolean());
    }

    static void clickTab(MainActivity activity, int position) {
        ((ViewGroup) activity.findViewById(R.id.fl_tab)).getChildAt(position).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
    }

    static RecyclerView books(MainActivity activity) {
        return activity.findViewById(R.id.rcy_my_books);
    }

    /** Scans the ISBN on tab 1 as the scanner app would answer, and waits for the answer. */
    static void scan(MainActivity activity, String isbn) throws InterruptedException {
        clickTab(activity, 1);
        activity.findViewById(R.id.scan_book_btn).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(activity).getNextStartedActivityForResult();
        // Also takes the scanner Intent off the list of started activities, so the next
        // getNextStartedActivity returns what the answer itself starts.
        assertEquals("com.google.zxing.client.android.SCAN", shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", isbn));
        // Success starts the detail page and failure shows a toast, so either one ends the wait.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
    }
}
