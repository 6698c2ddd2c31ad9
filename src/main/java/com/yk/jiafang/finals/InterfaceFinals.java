/*
 * Each request code carries the server path that BaseAsyncTask appends to the server URL. ADD_CART
 * and ADD_CART2 share a path, so only the code tells their results apart.
 */
package com.yk.jiafang.finals;

/**
 * 接口：每个请求的代码和它在服务器上的路径
 */
public enum InterfaceFinals {
    PRODUCTDETAIL("/app/get_product_detail/"),
    ADD_CART("/app/add_cart/"),
    ADD_CART2("/app/add_cart/"),
    PRODUCT_STATE("/app/product_state/"),
    FAV_ON("/app/fav_on/"),
    FAV_OFF("/app/fav_off/"),
    LOGIN("/app/login/"),
    HOMEDATA("/app/home_data/");

    private final String path;

    InterfaceFinals(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
