/*
 * Serializable so it can travel as the "data" extra that PicPreviewActivity reads with
 * getSerializableExtra. index picks the page opened first, with 0 meaning the first path.
 */
package com.yk.jiafang.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图片预览：图片地址和先显示的那张
 */
public class PicShowObj implements Serializable {
    private int index;
    private ArrayList<String> pathlist;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public ArrayList<String> getPathlist() {
        return pathlist;
    }

    public void setPathlist(ArrayList<String> pathlist) {
        this.pathlist = pathlist;
    }
}
