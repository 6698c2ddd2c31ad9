/*
 * Holds only an id and a name, both null when the reply omits them.
 */
package com.yk.jiafang.obj;

/**
 * 系列产品
 */
public class RecommendProductObj {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
