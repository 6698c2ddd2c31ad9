/*
 * ViewPager that, after setCanScroll(true), moves forward one page every 3 seconds, wrapping from
 * the last page to the first, and marks the current page in a row of dot views. The turn runnable
 * posts itself again only while scrolling is on and the adapter has pages, so turning stops on its
 * own once either condition fails.
 */
package com.yk.jiafang.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 轮播：可自动翻页，并用一排圆点标出当前页
 */
public class BannerPager extends ViewPager {
    private static final long TURN_MS = 3000;
    private boolean canScroll = false;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (canScroll && getAdapter() != null && getAdapter().getCount() > 0) {
                // The modulo wraps the last page back to 0; with 4 pages, page 3 goes to page 0.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
                postDelayed(this, TURN_MS);
            }
        }
    };

    public BannerPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 是否自动翻页
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
        // Removing the pending turn first keeps repeated calls from queueing several turns at
        // once.
        removeCallbacks(turn);
        if (canScroll) {
            postDelayed(turn, TURN_MS);
        }
    }

    /**
     * 每页一个圆点，当前页的圆点选中
     */
    public void setOvalLayout(Context context, final LinearLayout ovalLayout, int count, int dotDrawable) {
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(context);
            dot.setImageResource(dotDrawable);
            dot.setPadding(4, 0, 4, 0);
            dot.setSelected(i == getCurrentItem());
            ovalLayout.addView(dot);
        }
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Dots are matched to pages by child index, so the layout must hold exactly one
                // dot per page.
                for (int i = 0; i < ovalLayout.getChildCount(); i++) {
                    ovalLayout.getChildAt(i).setSelected(i == position);
                }
            }
        });
    }
}
