/*
 * A SwipeRefreshLayout that stops claiming a gesture once it turns out to be mostly horizontal.
 * onInterceptTouchEvent records the down point and checks each move against the system touch slop.
 * From the first horizontal move on, it returns false for the rest of the gesture so the child
 * keeps the touch.
 */
package cn.fenvator.rui.apputil.view.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 只响应竖直方向滑动的下拉刷新：横向滑动交给子控件（如 ViewPager、图表）
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Distance in pixels a finger must move before the gesture counts as a drag.
     */
    private final int mTouchSlop;
    private float mStartX;
    private float mStartY;
    private boolean mHorizontalDrag;

    public VerticalSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                mHorizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The decision holds until the next down, up or cancel.
                if (mHorizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - mStartX);
                float dy = Math.abs(ev.getY() - mStartY);
                // Example with slop 16: dx 30 and dy 10 is horizontal; dx 12 and dy 5 is under the
                // slop and falls through to the parent.
                if (dx > mTouchSlop && dx > dy) {
                    mHorizontalDrag = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHorizontalDrag = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
