/*
 * Cart entry holding a product id, an item id and a quantity, all as strings; the fields are set
 * only through setters and have no getters.
 */
package com.yk.jiafang.obj;

/**
 * 购物车条目
 */
public class CartObj {
    private String product_id;
    private String product_item_id;
    private String num;

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_item_id(String product_item_id) {
        this.product_item_id = product_item_id;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
