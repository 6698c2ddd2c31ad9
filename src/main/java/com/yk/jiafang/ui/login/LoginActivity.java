/*
 * Login form. A click on tv_login checks that both fields are filled, then sends the phone and
 * password as a LOGIN request. On success the parsed user is saved as JSON under "user", where
 * getUserData and later request tokens read it, and the screen closes with RESULT_OK for its
 * caller. On failure the base class toasts the server message and the form stays open.
 */
package com.yk.jiafang.ui.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.yk.jiafang.BaseInteractActivity;
import com.yk.jiafang.R;
import com.yk.jiafang.finals.InterfaceFinals;
import com.yk.jiafang.net.BaseAsyncTask;
import com.yk.jiafang.obj.BaseModel;
import com.yk.jiafang.obj.UserObj;
import com.yk.jiafang.util.PrefUtil;

import java.util.HashMap;

/**
 * 登录：手机号和密码，成功后保存用户并以 RESULT_OK 结束
 */
public class LoginActivity extends BaseInteractActivity implements View.OnClickListener {
    private EditText et_phone;
    private EditText et_password;

    public LoginActivity() {
        super(R.layout.act_login);
    }

    @Override
    protected void findView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_password = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.tv_login).setOnClickListener(this);
    }

    @Override
    protected void getData() {
    }

    @Override
    protected void refreshView() {
    }

    @Override
    public void onClick(View v) {
        // Only the phone is trimmed, so spaces around it are dropped while the password is sent
        // exactly as typed.
        String phone = et_phone.getText().toString().trim();
        String password = et_password.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            showToast("请输入手机号和密码");
            return;
        }
        // An AsyncTask can run only once, so each click builds a new task.
        BaseAsyncTask<UserObj> task = new BaseAsyncTask<UserObj>(this,
                UserObj.class, InterfaceFinals.LOGIN);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("password", password);
        task.execute(params);
    }

    @Override
    public void onSuccess(BaseModel res) {
        PrefUtil.setStringPreferences(this, "user", new Gson().toJson(res.getDatas()));
        setResult(RESULT_OK);
        finish();
    }
}
