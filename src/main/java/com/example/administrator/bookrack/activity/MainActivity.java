/*
 * Home screen with a toolbar that holds a title and a toggle icon, a bottom CommonTabLayout with
 * three tabs, and a container, fl_fragment, whose fragment is swapped. mIconMode is the shared
 * state that records whether the book list is linear (0) or grid (1). It is written only through
 * getIconResId, so the icon image and the mode always change together. Tab selections and icon
 * clicks both go through notifyFragmentChange, which always receives a new fragment instance. The
 * screen starts on the linear list with title0.
 */
package com.example.administrator.bookrack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.administrator.bookrack.R;
import com.example.administrator.bookrack.fragment.BooksStatisticsFragment;
import com.example.administrator.bookrack.fragment.MyBooksGridFragment;
import com.example.administrator.bookrack.fragment.MyBooksLinearFragment;
import com.example.administrator.bookrack.fragment.ScanBookFragment;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * 首页
 * MyBooksGridFragment,MyBooksLinearFragment,ScanBookFragment,BooksStatisticsFragment
 */
public class MainActivity extends AppCompatActivity {

    private CommonTabLayout mCommonTabLayout;

    private TextView mTitle;
    private ImageButton mIcon;
    /**
     * 0 for the linear list, 1 for the grid; written only by getIconResId, read by the icon
     * listener and by tab 0.
     */
    private int mIconMode;

    /**
     * Filled once in initBottomTab, which onCreate calls a single time, so entries are never
     * duplicated.
     */
    private ArrayList<CustomTabEntity> mCustomTabEntities=new ArrayList<>();
    /**
     * The title, selected-icon and unselected-icon arrays are parallel and indexed by tab
     * position. Their order must match cases 0, 1 and 2 in onTabSelect.
     */
    private String[]  mTitles={"我的藏书","扫码藏书","藏书统计"};
    private int[] mUnselectedIcon={
            R.drawable.mybooks_unselected,
            R.drawable.scan_books_unselected,
            R.drawable.books_statistics_unselected
    };
    private int[] mSelectedIcon={
            R.drawable.mybooks,
            R.drawable.scan_books,
            R.drawable.books_statistics
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initToolbar();
        initBottomTab();

        //初始化默认显示的fragment
        notifyFragmentChange(new MyBooksLinearFragment());

    }

    //自定义标题栏的显示

    /**
     * toolbar初始化
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbar_bg));

        mTitle = (TextView) findViewById(R.id.tb_title);
        mIcon = (ImageButton) findViewById(R.id.tb_icon);
        mTitle.setText(R.string.title0);
        // Calling getIconResId(0) also sets mIconMode to 0, so the first icon and the linear
        // fragment shown in onCreate agree.
        mIcon.setImageResource(getIconResId(0));
        mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From mode 0, tab2 is shown, the mode becomes 1 and the grid fragment replaces
                // the list; the next click reverses all three.
                if (mIconMode == 0) {
                    mIcon.setImageResource(getIconResId(1));
                    notifyFragmentChange(new MyBooksGridFragment());
                } else {
                    mIcon.setImageResource(getIconResId(0));
                    notifyFragmentChange(new MyBooksLinearFragment());
                }
            }
        });
    }


    /**
     * 判断资源id
     * //Linear 0 Grid 1
     * @param i button点击状态
     * @return 返回资源id
     */
    private int getIconResId(int i) {
        // This side effect is the only place mIconMode is assigned, which keeps the mode in step
        // with the icon returned.
        mIconMode = i;
        return i == 0 ? R.drawable.tab1 : R.drawable.tab2;
    }


    private void initBottomTab() {
        mCommonTabLayout=(CommonTabLayout) findViewById(R.id.fl_tab);
        // Builds one TabEntity per title, taking both icons from the same index.
        for (int i=0;i<=mTitles.length-1;i++){
            mCustomTabEntities.add(new TabEntity(mTitles[i],mSelectedIcon[i],mUnselectedIcon[i]));
        }
        mCommonTabLayout.setTabData(mCustomTabEntities);

        mCommonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switch(position) {
                    case 0:
                        // Tabs 1 and 2 hide the icon, so returning to tab 0 must show it again.
                        if (mIcon.getVisibility() != View.VISIBLE) {
                            mIcon.setVisibility(View.VISIBLE);
                        }
                        mTitle.setText(R.string.title0);
                        // Recreates the list in the mode last chosen with the icon, so switching
                        // tabs keeps the grid or linear choice.
                        notifyFragmentChange(mIconMode == 0 ?
                                new MyBooksLinearFragment() :
                                new MyBooksGridFragment());
                        break;
                    case 1:
                        mTitle.setText(R.string.title1);
                        mIcon.setVisibility(View.GONE);
                        notifyFragmentChange(new ScanBookFragment());
                        break;
                    case 2:
                        mTitle.setText(R.string.title2);
                        mIcon.setVisibility(View.GONE);
                        notifyFragmentChange(new BooksStatisticsFragment());
                        break;
                }
            }

            // Reselecting the current tab does nothing, so its fragment is not recreated.
            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * 更改显示的Fragment
     */
    private void notifyFragmentChange(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes whatever fragment is in fl_fragment. No back stack entry is added, so
        // Back leaves the activity instead of returning to the previous tab.
        transaction.replace(R.id.fl_fragment,fragment);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass; the activity itself reads nothing from results.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
