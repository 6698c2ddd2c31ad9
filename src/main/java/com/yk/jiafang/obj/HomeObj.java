/*
 * Home data that Gson fills by field name; both fields stay null when the reply omits them.
 */
package com.yk.jiafang.obj;

/**
 * 首页数据
 */
public class HomeObj {
    private String shop_cart;// 购物车页面
    private String title_color;// 标题栏颜色

    public String getShop_cart() {
        return shop_cart;
    }

    public String getTitle_color() {
        return title_color;
    }
}
