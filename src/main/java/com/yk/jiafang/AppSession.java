/*
 * Runs once at process start, before any activity: stores the screen width in pixels in the static
 * Wid, which PicAdapter reads for sizing, and sets up the shared ImageLoader that every image view
 * uses.
 */
package com.yk.jiafang;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class AppSession extends Application {
    /**
     * 屏幕宽度（px），也是轮播图的高度
     */
    public static int Wid;

    @Override
    public void onCreate() {
        super.onCreate();
        Wid = getResources().getDisplayMetrics().widthPixels;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
