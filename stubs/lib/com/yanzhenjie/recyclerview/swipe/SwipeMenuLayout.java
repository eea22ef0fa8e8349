/*
 * Stand-in for the 1.0-style SwipeRecyclerView (no registry here serves it), written from this
 * app's calls alone: a row whose right menu lies beyond its right edge. A drag to the left
 * scrolls the menu in; let go past half its width it stays open, else it closes. A click on a
 * menu item calls the list's OnSwipeMenuItemClickListener with direction -1.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

class SwipeMenuLayout extends ViewGroup implements Closeable {

    private final View mContent;
    private final LinearLayout mMenu;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mDownScrollX;
    private boolean mDragging;

    SwipeMenuLayout(View content, SwipeMenu rightMenu, final OnSwipeMenuItemClickListener listener) {
        super(content.getContext());
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        ViewGroup.LayoutParams params = content.getLayoutParams();
        mContent = content;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, params.height));
        setLayoutParams(params);
        mMenu = new LinearLayout(getContext());
        for (int i = 0; i < rightMenu.mItems.size(); i++) {
            final int menuPosition = i;
            SwipeMenuItem item = rightMenu.mItems.get(i);
            TextView button = new TextView(item.mContext);
            button.setGravity(Gravity.CENTER);
            button.setBackgroundResource(item.mBackground);
            button.setText(item.mText);
            button.setTextColor(item.mTextColor);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = ((RecyclerView) getParent()).getChildAdapterPosition(SwipeMenuLayout.this);
                        listener.onItemClick(SwipeMenuLayout.this, position, menuPosition, -1);
                    }
                }
            });
            mMenu.addView(button, new LinearLayout.LayoutParams(item.mWidth, item.mHeight));
        }
        addView(mMenu);
    }

    @Override
    public void smoothCloseMenu() {
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
        int height = mContent.getMeasuredHeight();
        mMenu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(mContent.getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = mContent.getMeasuredWidth();
        mContent.layout(0, 0, width, mContent.getMeasuredHeight());
        mMenu.layout(width, 0, width + mMenu.getMeasuredWidth(), mMenu.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return drag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (drag(ev)) {
            return true;
        }
        // A row with no clickable content still takes the gesture, so a drag can follow.
        return super.onTouchEvent(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    /**
     * Follows a horizontal drag; true while the drag moves the menu, so no click is made of it.
     */
    private boolean drag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownScrollX = getScrollX();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = mDownX - ev.getX();
                if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // The row's own press and long press end here.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mDragging) {
                    int scrollX = (int) Math.max(0, Math.min(mMenu.getWidth(), mDownScrollX + dx));
                    scrollTo(scrollX, 0);
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    scrollTo(getScrollX() > mMenu.getWidth() / 2 ? mMenu.getWidth() : 0, 0);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
