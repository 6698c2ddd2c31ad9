/*
 * Pager adapter that shows one URL per page as a center-cropped ImageView loaded by ImageLoader.
 * Each page's view is itself the key object, so isViewFromObject compares by identity and
 * destroyItem removes that same view. The pager creates and drops pages as it scrolls. The list is
 * kept by reference, not copied, so any change to it needs notifyDataSetChanged.
 */
package com.yk.jiafang.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 轮播图：每页一张图片
 */
public class BannerAdapter2 extends PagerAdapter {
    private final Context context;
    private final ArrayList<String> list;

    public BannerAdapter2(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(list.get(position), iv);
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
