/*
 * ScrollView that ties two views to scrolling. The view given to setRl fades in as the content
 * scrolls. The view given to setParallaxView grows when the user pulls down at the top and returns
 * to its first measured height on release. Each effect is skipped while its view is null.
 */
package com.yk.jiafang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 视差滚动：标题栏的透明度随滚动变化（顶部为0），在顶部下拉时头部图片被拉高
 */
public class ParallaxScrollView extends ScrollView {
    private View parallaxView;// 头部图片
    private View rl;// 标题栏
    private double viewsBounds = 1;// 头部最多拉到原高度的几倍
    private int originalHeight = 0;

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParallaxView(View parallaxView) {
        this.parallaxView = parallaxView;
    }

    public void setRl(View rl) {
        this.rl = rl;
    }

    public void setViewsBounds(double viewsBounds) {
        this.viewsBounds = viewsBounds;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (rl != null && parallaxView != null && parallaxView.getHeight() > 0) {
            // Alpha is the scroll offset divided by the header height, capped at 1; a 400 px
            // header scrolled 100 px gives 0.25 and becomes fully opaque from 400 px on.
            rl.setAlpha(Math.min(1f, (float) t / parallaxView.getHeight()));
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                   int maxOverScrollY, boolean isTouchEvent) {
        // 在顶部下拉：拉高头部，最多到 viewsBounds 倍
        if (parallaxView != null && isTouchEvent && scrollY == 0 && deltaY < 0) {
            // Captured once, on the first pull, so later pulls are measured against the
            // unstretched height.
            if (originalHeight == 0) {
                originalHeight = parallaxView.getHeight();
            }
            // Grows by half the pull distance, since deltaY is negative when pulling down, so a 40
            // px pull adds 20 px, capped at originalHeight times viewsBounds. The default of 1
            // allows no growth.
            setParallaxHeight((int) Math.min(parallaxView.getHeight() - deltaY / 2,
                    originalHeight * viewsBounds));
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 松手后头部恢复原高度
        if (ev.getAction() == MotionEvent.ACTION_UP && originalHeight > 0) {
            setParallaxHeight(originalHeight);
        }
        return super.onTouchEvent(ev);
    }

    private void setParallaxHeight(int height) {
        ViewGroup.LayoutParams lp = parallaxView.getLayoutParams();
        lp.height = height;
        parallaxView.setLayoutParams(lp);
    }
}
