/*
 * Sends one form-encoded POST per request. doInBackground merges the parameter maps, adds the
 * stored token when a user is logged in, and posts to the server URL plus the path. The reply's
 * JSON code decides success; on success its data is parsed into resultClass and wrapped in a
 * BaseModel together with the request code and message. onPostExecute then runs on the main thread
 * and passes that BaseModel to the activity's onSuccess or onFail. The user and server URL are
 * read in the constructor, so they reflect the moment the task was created.
 */
package com.yk.jiafang.net;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.yk.jiafang.BaseInteractActivity;
import com.yk.jiafang.R;
import com.yk.jiafang.finals.InterfaceFinals;
import com.yk.jiafang.obj.BaseModel;
import com.yk.jiafang.obj.UserObj;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求：把参数发到服务器，把返回的 data 解析成 resultClass，再交给界面的 onSuccess 或 onFail
 */
public class BaseAsyncTask<T> extends AsyncTask<HashMap<String, String>, Void, BaseModel> {
    private final BaseInteractActivity activity;
    private final Class<?> resultClass;
    private final InterfaceFinals code;
    private final String server;
    private final UserObj user;
    private boolean success = false;

    public BaseAsyncTask(BaseInteractActivity activity, Class<?> resultClass, InterfaceFinals code) {
        this.activity = activity;
        this.resultClass = resultClass;
        this.code = code;
        this.server = activity.getString(R.string.server_url);
        this.user = activity.getUserData();
    }

    @SafeVarargs
    @Override
    protected final BaseModel doInBackground(HashMap<String, String>... params) {
        // Later maps override earlier keys, and the token, added afterwards, overrides any token
        // passed in.
        HashMap<String, String> fields = new HashMap<String, String>();
        for (HashMap<String, String> p : params) {
            fields.putAll(p);
        }
        if (user != null) {
            fields.put("token", user.getToken());
        }
        // "url" 是请求路径，没有时用接口自己的路径
        String path = fields.containsKey("url") ? fields.remove("url") : code.getPath();
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : fields.entrySet()) {
                // Joins the pairs as key=value separated by &, with both sides URL-encoded; a null
                // value is sent empty. For example, {a=1, b=null} gives a=1&b=, in map iteration
                // order.
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(server + path).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            Gson gson = new Gson();
            JsonObject reply = gson.fromJson(new InputStreamReader(conn.getInputStream(), "UTF-8"), JsonObject.class);
            String msg = reply.has("msg") ? reply.get("msg").getAsString() : "";
            // Code 0 means success. Any other code goes to onFail, and so does a missing code
            // field, which throws into the catch below.
            success = reply.get("code").getAsInt() == 0;
            return new BaseModel(code, success ? gson.fromJson(reply.get("data"), resultClass) : null, msg);
        } catch (Exception e) {
            // Any exception, including a timeout after 10 seconds, an HTTP error status
            // (getInputStream throws) or an unparseable reply, produces null data with a fixed
            // connection-failure message.
            return new BaseModel(code, null, "网络连接失败");
        }
    }

    @Override
    protected void onPostExecute(BaseModel result) {
        if (success) {
            activity.onSuccess(result);
        } else {
            activity.onFail(result);
        }
    }
}
