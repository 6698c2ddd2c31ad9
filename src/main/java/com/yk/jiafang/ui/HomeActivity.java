/*
 * On creation it requests HOMEDATA with no parameters. On success it stores the reply in
 * preferences twice: the whole object as JSON under "home_data", which getHomeData reads back, and
 * the title color alone under "title_color". A failure falls through to the base class toast.
 */
package com.yk.jiafang.ui;

import com.google.gson.Gson;
import com.yk.jiafang.BaseInteractActivity;
import com.yk.jiafang.R;
import com.yk.jiafang.finals.InterfaceFinals;
import com.yk.jiafang.net.BaseAsyncTask;
import com.yk.jiafang.obj.BaseModel;
import com.yk.jiafang.obj.HomeObj;
import com.yk.jiafang.util.PrefUtil;

import java.util.HashMap;

/**
 * 首页：加载首页数据，保存购物车页面和标题栏颜色
 */
public class HomeActivity extends BaseInteractActivity {

    public HomeActivity() {
        super(R.layout.act_home);
    }

    @Override
    protected void findView() {
    }

    @Override
    protected void getData() {
        BaseAsyncTask<HomeObj> task = new BaseAsyncTask<HomeObj>(this,
                HomeObj.class, InterfaceFinals.HOMEDATA);
        task.execute(new HashMap<String, String>());
    }

    @Override
    protected void refreshView() {
    }

    @Override
    public void onSuccess(BaseModel res) {
        HomeObj home = (HomeObj) res.getDatas();
        // Serializing the parsed object again keeps only the fields HomeObj declares.
        PrefUtil.setStringPreferences(this, "home_data", new Gson().toJson(home));
        PrefUtil.setStringPreferences(this, "title_color", home.getTitle_color());
    }
}
