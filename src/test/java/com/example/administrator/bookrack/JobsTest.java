/*
 * Exercises each user-visible feature end to end through MainActivity and its fragments: tabs and
 * toolbar, list and grid modes, scanning, the detail page, deleting and the statistics. Tests that
 * need books seed them with store before starting the activity. Tests that touch the network or
 * the database wait with await. Assertions use the exact strings the screens show, so any change
 * of wording in the app must be repeated here.
 */
package com.example.administrator.bookrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.administrator.bookrack.activity.ApplicationActivity;
import com.example.administrator.bookrack.activity.CollectActivity;
import com.example.administrator.bookrack.activity.MainActivity;
import com.example.administrator.bookrack.bean.BookBean;
import com.example.administrator.bookrack.fragment.BooksStatisticsFragment;
import com.example.administrator.bookrack.fragment.MyBooksGridFragment;
import com.example.administrator.bookrack.fragment.MyBooksLinearFragment;
import com.example.administrator.bookrack.fragment.ScanBookFragment;
import com.example.administrator.bookrack.net.AppProfile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** One test for each job of the app, run from MainActivity. */
public class JobsTest extends AppTest {

    private static int iconRes(MainActivity activity) {
        // Reads which drawable resource the toolbar icon was created from, so tests can compare it
        // with R.drawable.tab1 and tab2.
        return shadowOf(((ImageButton) activity.findViewById(R.id.tb_icon)).getDrawable()).getCreatedFromResId();
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void startShowsTheEmptyCollection() {
        MainActivity activity = start();
        // The application object is ApplicationActivity, and a non-null client wrapper shows
        // AppProfile.init has run.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationActivity);
        assertNotNull(AppProfile.getHttpClientWrapper());
        assertEquals("我的藏书", text(activity, R.id.tb_title));
        assertEquals(R.drawable.tab1, iconRes(activity));
        ViewGroup tabs = activity.findViewById(R.id.fl_tab);
        // There are three tabs, and the third is labelled with the statistics title.
        assertEquals(3, tabs.getChildCount());
        assertEquals("藏书统计", ((TextView) tabs.getChildAt(2)).getText().toString());
        assertTrue(shown(activity) instanceof MyBooksLinearFragment);
        // A fresh database holds no books, so the empty-collection image shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_book_tip_img).getVisibility());
    }

    @Test
    public void tabsSwitchTitleAndFragment() {
        MainActivity activity = start();
        View icon = activity.findViewById(R.id.tb_icon);
        clickTab(activity, 1);
        assertEquals("扫码藏书", text(activity, R.id.tb_title));
        assertTrue(shown(activity) instanceof ScanBookFragment);
        // The list-mode icon is hidden outside tab 0 and shown again on return.
        assertEquals(View.GONE, icon.getVisibility());
        clickTab(activity, 2);
        assertEquals("藏书统计", text(activity, R.id.tb_title));
        assertTrue(shown(activity) instanceof BooksStatisticsFragment);
        clickTab(activity, 0);
        assertEquals("我的藏书", text(activity, R.id.tb_title));
        assertEquals(View.VISIBLE, icon.getVisibility());
        Fragment list = shown(activity);
        assertTrue(list instanceof MyBooksLinearFragment);
        clickTab(activity, 0);
        // Clicking the current tab again must not replace its fragment.
        assertSame(list, shown(activity));
    }

    @Test
    public void iconTogglesListAndGridAndTabZeroKeepsTheMode() {
        MainActivity activity = start();
        activity.findViewById(R.id.tb_icon).performClick();
        idle();
        assertTrue(shown(activity) instanceof MyBooksGridFragment);
        // Grid mode shows tab2 as the icon, and linear mode shows tab1.
        assertEquals(R.drawable.tab2, iconRes(activity));
        clickTab(activity, 2);
        clickTab(activity, 0);
        // Leaving tab 0 and coming back keeps grid mode rather than resetting to the list.
        assertTrue(shown(activity) instanceof MyBooksGridFragment);
        activity.findViewById(R.id.tb_icon).performClick();
        idle();
        assertTrue(shown(activity) instanceof MyBooksLinearFragment);
        assertEquals(R.drawable.tab1, iconRes(activity));
    }

    @Test
    public void scannedBookOpensItsDetails() throws Exception {
        MainActivity activity = start();
        // The local server knows this ISBN, so the scan ends in a started activity.
        scan(activity, "9787111407010");
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollectActivity.class.getName(), details.getComponent().getClassName());
        CollectActivity page = open(details);
        assertEquals("算法导论（原书第3版）", text(page, R.id.book_name));
        // Several authors or translators appear joined by commas after their label.
        assertEquals("作者：Thomas H.Cormen,Charles E.Leiserson", text(page, R.id.book_author));
        assertEquals("译者：殷建平,徐云", text(page, R.id.book_translator));
        assertEquals("标签：算法", text(page, R.id.book_tags));
        assertEquals("价格：128.00元", text(page, R.id.book_price));
        assertEquals("出版社：机械工业出版社", text(page, R.id.book_publisher));
        assertEquals("ISBN：9787111407010", text(page, R.id.book_isbn));
        // The book is not stored yet, so the button offers to collect it.
        assertEquals("收藏", text(page, R.id.book_collect));

        MainActivity again = start();
        // A fresh activity keeps leftovers from the first scan out of its started list.
        scan(again, "123");
        // The failure message is shown as it comes, and no detail page opens.
        assertEquals("没有ISBN为123的图书", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void detailPageCollectsAndUncollects() throws Exception {
        MainActivity activity = start();
        scan(activity, "9787506365437");
        CollectActivity page = open(shadowOf(activity).getNextStartedActivity());
        Button collect = page.findViewById(R.id.book_collect);
        collect.performClick();
        // Collecting finishes asynchronously, so the test waits for the button text to change.
        await(() -> "已收藏".equals(collect.getText().toString()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The key 4913064 is the id the server returns for this ISBN.
        BookBean stored = orm().queryIsCollectedBook(4913064);
        // Stored rows keep the author and tags as flattened strings.
        assertEquals("余华", stored.getSaveAuthor());
        assertEquals("小说", stored.getSaveTag());
        // The result Intent tells the caller that the book is now collected.
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra(CollectActivity.COLLECTED, false));

        collect.performClick();
        await(() -> "收藏".equals(collect.getText().toString()));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        // Uncollecting removes the row rather than clearing a flag.
        assertNull(orm().queryIsCollectedBook(4913064));

        Toolbar toolbar = page.findViewById(R.id.toolbar);
        // The toolbar's navigation button is its ImageButton child, and clicking it finishes the
        // page.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(page.isFinishing());
    }

    @Test
    public void listShowsNewestFirstAndDropsAnUncollectedBook() throws Exception {
        // Seeded before start so the first load of the list sees both books.
        store(1, "余华", "小说", "20.00元", "作家出版社");
        store(2, "刘慈欣", "科幻", "23.00", "重庆出版社");
        MainActivity activity = start();
        RecyclerView list = books(activity);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // Id 2 was stored last and is shown first.
        assertEquals("书2", ((TextView) row.findViewById(R.id.linear_item_name)).getText().toString());
        assertEquals("刘慈欣", ((TextView) row.findViewById(R.id.linear_item_author)).getText().toString());
        row.performClick();
        // Rows open the page for a result, so the list can react when the page returns.
        Intent details = shadowOf(activity).getNextStartedActivityForResult().intent;
        CollectActivity page = open(details);
        assertEquals("作者：刘慈欣", text(page, R.id.book_author));
        assertEquals("已收藏", text(page, R.id.book_collect));
        page.findViewById(R.id.book_collect).performClick();
        await(() -> orm().queryIsCollectedBook(2) == null);
        // Hands the page's result back to the list by hand, as the framework would when the page
        // finishes.
        shadowOf(activity).receiveResult(details, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // Only book 1 remains, and with one book left the empty image stays hidden.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.no_book_tip_img).getVisibility());
    }

    @Test
    public void swipeLeftDeletesARowAfterConfirmation() throws Exception {
        store(1, "余华", "小说", "20.00元", "作家出版社");
        MainActivity activity = start();
        RecyclerView list = books(activity);
        ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(0).itemView;
        long t = SystemClock.uptimeMillis();
        // A drag from x 400 to 250 over 100 ms: 150 px to the left with 2 px of vertical drift.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 20, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250, 22, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 250, 22, 0));
        // The row has scrolled its content left to reveal the delete view.
        assertTrue(row.getScrollX() > 0);
        ArrayList<View> delete = new ArrayList<>();
        row.findViewsWithText(delete, "删除", View.FIND_VIEWS_WITH_TEXT);
        delete.get(0).performClick();
        // Cancelling keeps the book in the list.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, list.getAdapter().getItemCount());
        delete.get(0).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Deletion finishes asynchronously; after it the list is empty and the toast names the
        // deleted title.
        await(() -> orm().queryIsCollectedBook(1) == null);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("藏书: 《书1》 已被删除", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_book_tip_img).getVisibility());
    }

    @Test
    public void gridOpensDetailsAndDeletesOnLongPress() throws Exception {
        store(1, "余华", "小说", "20.00元", "作家出版社");
        MainActivity activity = start();
        activity.findViewById(R.id.tb_icon).performClick();
        idle();
        RecyclerView grid = books(activity);
        // Grid mode lays out three books per row.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View cell = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("书1", ((TextView) cell.findViewById(R.id.grid_item_title)).getText().toString());
        cell.performClick();
        // Unlike list rows, grid cells open the details with a plain start, not for a result.
        assertEquals(CollectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // In grid mode a long press, not a swipe, opens the delete dialog.
        cell.performLongClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> orm().queryIsCollectedBook(1) == null);
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_book_tip_img).getVisibility());
    }

    @Test
    public void statisticsCountTheCollection() {
        MainActivity activity = start();
        clickTab(activity, 2);
        // An empty collection shows a zero count, a zero price and zero books for the top author.
        assertEquals("0", text(activity, R.id.statistics_book_count));
        assertEquals("￥0", text(activity, R.id.statistics_price));
        assertEquals("0本", text(activity, R.id.statistics_author));
        store(1, "余华", "小说", "20.00元", "作家出版社");
        store(2, "余华", "小说", "23.5", "作家出版社");
        store(3, "刘慈欣", "科幻", "39.50元", "重庆出版社");
        // Books stored after the activity started appear only once the statistics tab is shown
        // again.
        clickTab(activity, 0);
        clickTab(activity, 2);
        assertEquals("3", text(activity, R.id.statistics_book_count));
        // Prices are given with and without the 元 suffix. The expected total matches 20 + 23 + 39
        // = 82, while the exact sum of the prices would be 83.
        assertEquals("￥82", text(activity, R.id.statistics_price));
        assertEquals("余华", text(activity, R.id.statistics_author_tv));
        // 余华 wrote two of the three books, so he leads with 2本, and 作家出版社 leads the publishers the
        // same way.
        assertEquals("2本", text(activity, R.id.statistics_author));
        assertEquals("作家出版社", text(activity, R.id.statistics_publish_tv));
        assertEquals("2本", text(activity, R.id.statistics_publish));
    }
}
