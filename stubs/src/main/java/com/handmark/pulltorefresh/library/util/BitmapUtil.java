/*
 * Saves a bitmap as quality-100 JPEG; write errors are only printed.
 */
package com.handmark.pulltorefresh.library.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the pull-to-refresh library's BitmapUtil, which no registry serves: only the member
 * the app calls, written from its callers.
 */
public class BitmapUtil {

    /**
     * Writes the bitmap to path as JPEG, making its folder first.
     */
    public static void saveBitmap2file(Bitmap bm, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
