/*
 * Keeps only the token, which BaseAsyncTask sends with every request.
 */
package com.yk.jiafang.obj;

/**
 * 登录用户
 */
public class UserObj {
    private String token;

    public String getToken() {
        return token;
    }
}
