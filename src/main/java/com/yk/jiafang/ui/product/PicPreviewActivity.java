/*
 * Full-screen image pager: reads the PicShowObj from the "data" extra, gives its paths to
 * BannerAdapter2 and opens at its index.
 */
package com.yk.jiafang.ui.product;

import android.support.v4.view.ViewPager;

import com.yk.jiafang.BaseInteractActivity;
import com.yk.jiafang.R;
import com.yk.jiafang.adapter.BannerAdapter2;
import com.yk.jiafang.obj.BaseModel;
import com.yk.jiafang.obj.PicShowObj;

/**
 * 图片预览：从 PicShowObj 的 index 那张开始，可左右翻看
 */
public class PicPreviewActivity extends BaseInteractActivity {
    private ViewPager vp;

    public PicPreviewActivity() {
        super(R.layout.act_pic_preview);
    }

    @Override
    protected void findView() {
        vp = (ViewPager) findViewById(R.id.vp);
    }

    @Override
    protected void getData() {
        PicShowObj obj = (PicShowObj) getIntent().getSerializableExtra("data");
        vp.setAdapter(new BannerAdapter2(this, obj.getPathlist()));
        // Called after setAdapter because the pager needs pages before it can move to one; an
        // index past the end is clamped to the last page.
        vp.setCurrentItem(obj.getIndex());
    }

    @Override
    protected void refreshView() {
    }

    @Override
    public void onSuccess(BaseModel res) {
    }
}
