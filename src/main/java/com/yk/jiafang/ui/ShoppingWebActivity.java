/*
 * Appends the logged-in user's token as a query parameter to the page URL taken from "data".
 */
package com.yk.jiafang.ui;

/**
 * 购物车：登录用户的购物车页面
 */
public class ShoppingWebActivity extends WebActivity {

    @Override
    protected String getUrl() {
        return super.getUrl() + "?token=" + getUserData().getToken();
    }
}
