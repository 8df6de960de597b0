/*
 * Checks AutoScrollViewPager's timing on a three-page adapter: it moves one page each interval,
 * wraps from the last page to the first only while cycle is on, and holds still while a finger is
 * down. Robolectric's main looper is advanced by exact amounts of time, so each assertion sees the
 * page after a known number of timer ticks.
 */
package com.mellatec.igc.customViews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AutoScrollViewPagerTest {

    /**
     * Moves the looper clock forward by the given time and runs every delayed message that falls
     * due.
     */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A single-pointer event at (10, 10) stamped with the current uptime; down and up are sent as
     * separate calls.
     */
    static void touch(AutoScrollViewPager pager, int action) {
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void pagesEveryIntervalWrapsWhenCyclingAndPausesWhileTouched() {
        AutoScrollViewPager pager = new AutoScrollViewPager(RuntimeEnvironment.getApplication());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object o) {
                container.removeView((View) o);
            }
        });
        pager.setInterval(1000);
        pager.setCycle(true);
        pager.startAutoScroll();

        // 999 ms is one short of the 1000 ms interval, so no page change yet; at 1000 the page is
        // 1, and 2000 more ms give 2 and then a wrap to 0.
        pass(999);
        assertEquals(0, pager.getCurrentItem());
        pass(1);
        assertEquals(1, pager.getCurrentItem());
        pass(2000);
        assertEquals(0, pager.getCurrentItem());

        // While the finger is down, 3000 ms pass without a page change; after release, one
        // interval moves to page 1.
        touch(pager, MotionEvent.ACTION_DOWN);
        pass(3000);
        assertEquals(0, pager.getCurrentItem());
        touch(pager, MotionEvent.ACTION_UP);
        pass(1000);
        assertEquals(1, pager.getCurrentItem());

        pager.setCycle(false);
        // From page 1 the pager reaches 2 and stays there; had it wrapped, three ticks would have
        // gone 2, 0, 1.
        pass(3000);
        assertEquals(2, pager.getCurrentItem());
        pager.stopAutoScroll();
    }
}
