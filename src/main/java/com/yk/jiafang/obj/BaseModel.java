/*
 * Result passed from BaseAsyncTask to an activity, with no setters. datas holds the parsed
 * resultClass object on success and null on failure, and infCode tells a receiver which type to
 * cast it to.
 */
package com.yk.jiafang.obj;

import com.yk.jiafang.finals.InterfaceFinals;

/**
 * 请求结果：请求的代码、解析后的数据和服务器的提示
 */
public class BaseModel {
    private InterfaceFinals infCode;
    private Object datas;
    private String msg;

    public BaseModel(InterfaceFinals infCode, Object datas, String msg) {
        this.infCode = infCode;
        this.datas = datas;
        this.msg = msg;
    }

    public InterfaceFinals getInfCode() {
        return infCode;
    }

    public Object getDatas() {
        return datas;
    }

    public String getMsg() {
        return msg;
    }
}
