/*
 * Base class for every screen. The subclass passes its layout to the constructor, and onCreate
 * sets that layout and then calls findView, getData and refreshView in that order, so views exist
 * before any data loading starts. Request tasks report back through onSuccess, which each subclass
 * must implement, or through onFail, which by default toasts the server message. It also builds
 * intents that carry one string extra named "data", and reads the logged-in user and the home data
 * back from preferences as JSON.
 */
package com.yk.jiafang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.yk.jiafang.obj.BaseModel;
import com.yk.jiafang.obj.HomeObj;
import com.yk.jiafang.obj.UserObj;
import com.yk.jiafang.util.PrefUtil;

/**
 * 界面基类：设置布局，依次调用 findView、getData、refreshView，并接收请求结果
 */
public abstract class BaseInteractActivity extends FragmentActivity {
    private final int layoutId;

    public BaseInteractActivity(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        findView();
        getData();
        refreshView();
    }

    protected abstract void findView();

    protected abstract void getData();

    protected abstract void refreshView();

    public abstract void onSuccess(BaseModel res);

    public void onFail(BaseModel res) {
        showToast(res.getMsg());
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, String data) {
        startActivity(new Intent(this, cls).putExtra("data", data));
    }

    public void startActivityForResult(Class<?> cls, String data, int requestCode) {
        startActivityForResult(new Intent(this, cls).putExtra("data", data), requestCode);
    }

    /**
     * 登录用户，未登录时为null
     */
    public UserObj getUserData() {
        // Returns null when nothing is stored, because Gson gives null for null input; otherwise
        // it returns the JSON saved by LoginActivity. The value is parsed again on every call and
        // not cached.
        return new Gson().fromJson(PrefUtil.getStringPreferences(this, "user"), UserObj.class);
    }

    public HomeObj getHomeData() {
        return new Gson().fromJson(PrefUtil.getStringPreferences(this, "home_data"), HomeObj.class);
    }
}
