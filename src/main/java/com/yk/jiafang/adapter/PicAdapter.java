/*
 * Grid adapter that shows each URL as a center-cropped image whose height is one third of
 * AppSession.Wid; for example, a width of 1080 gives cells 360 px high. A click on an image
 * reports its position to the listener set with setOnCustomListener, and clicks are ignored while
 * no listener is set.
 */
package com.yk.jiafang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yk.jiafang.AppSession;

import java.util.ArrayList;

/**
 * 图片九宫格，点击一张图片回调 onCustomerListener(view, position)
 */
public class PicAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> list;
    private OnCustomListener listener;

    public PicAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnCustomListener(OnCustomListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view when the grid offers one and creates a new one otherwise. In
        // both cases the size, scale and image are set again, because a recycled view still shows
        // an earlier position.
        ImageView iv = convertView == null ? new ImageView(context) : (ImageView) convertView;
        iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AppSession.Wid / 3));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(list.get(position), iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the views were built still
                // receives the clicks.
                if (listener != null) {
                    listener.onCustomerListener(v, position);
                }
            }
        });
        return iv;
    }
}
