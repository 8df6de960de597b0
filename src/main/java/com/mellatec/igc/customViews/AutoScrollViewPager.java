/*
 * scrollTask moves one page and reposts itself on the main looper, so a single posted task drives
 * the whole loop. startAutoScroll and stopAutoScroll post and remove it, and the touch override
 * stops and restarts it around a touch. isAutoScroll records whether the loop should run, and
 * isStopByTouch whether the current touch stopped it. Nothing scrolls until startAutoScroll is
 * called.
 */
package com.mellatec.igc.customViews;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that moves to the next page every interval once started. With cycle on it wraps
 * from the last page to the first; with stop-when-touch on it pauses while a finger is down.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Milliseconds between pages; a change from setInterval applies from the next repost, not to a
     * task already waiting.
     */
    long interval = 4000;
    boolean isCycle = true, stopScrollWhenTouch = true, isAutoScroll = false, isStopByTouch = false;
    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        // Removing first keeps a single chain running when start is called twice.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    void scrollOnce() {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        int next = getCurrentItem() + 1;
        // For example, with three pages at item 2, next is 3, which is not below 3, so with cycle
        // on the pager goes to 0. With one page or no adapter nothing moves, and with cycle off it
        // stays on the last page.
        if (next < count) {
            setCurrentItem(next, true);
        } else if (isCycle && count > 1) {
            setCurrentItem(0, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            int action = ev.getActionMasked();
            // Only a touch that stops a running scroll sets the flag. So lifting the finger
            // restarts scrolling only then, not after stopAutoScroll was called directly.
            if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
                isStopByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
                isStopByTouch = false;
                startAutoScroll();
            }
        }
        // The touch still reaches the pager, so manual swipes keep working.
        return super.dispatchTouchEvent(ev);
    }
}
