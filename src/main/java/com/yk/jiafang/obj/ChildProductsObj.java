/*
 * One variant of a product, with color, size and stock kept as server strings. buy_num is the only
 * field with a setter, and it stays 0 until it is set or parsed.
 */
package com.yk.jiafang.obj;

/**
 * 子产品
 */
public class ChildProductsObj {
    private String id;
    private String color_val;// 颜色
    private String size_val;// 尺寸
    private String inventory;// 库存
    private int buy_num;// 购买数量

    public String getId() {
        return id;
    }

    public String getColor_val() {
        return color_val;
    }

    public String getSize_val() {
        return size_val;
    }

    public String getInventory() {
        return inventory;
    }

    public int getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(int buy_num) {
        this.buy_num = buy_num;
    }
}
