package com.yk.jiafang.ui.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.yk.jiafang.R;
import com.yk.jiafang.ShopTest;
import com.yk.jiafang.widget.FlowLayout;

import org.junit.Test;

public class ProductScreenTest extends ShopTest {

    @Test
    public void showsProduct() throws Exception {
        startApp();
        ProductDetailActivity a = open("101");
        assertEquals("商品描述：全棉面料，亲肤透气", text(a, R.id.tv_content));
        assertEquals("299元", text(a, R.id.tv_product_price));
        assertEquals("￥399元", text(a, R.id.tv_old_price));
        assertEquals(2, ((LinearLayout) a.findViewById(R.id.ll_dots)).getChildCount());
        assertEquals(3, ((GridView) a.findViewById(R.id.gv_pic)).getAdapter().getCount());
        assertEquals("下载(3)", text(a, R.id.tv_download));
        assertEquals("分享(2)", text(a, R.id.tv_share));
        assertEquals("收藏(5)", text(a, R.id.tv_collect));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_baoyou).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_yushou).getVisibility());
        assertEquals("总库存：12件", text(a, R.id.tv_limit_num));
        FlowLayout sizes = a.findViewById(R.id.fl_type2);
        assertEquals(3, sizes.getChildCount());
        assertEquals("L(库存3件)", text(sizes.getChildAt(2), R.id.tv_name));
        assertEquals("纯棉四件套", text(((FlowLayout) a.findViewById(R.id.fl_type1_v)).getChildAt(0), R.id.tv_name));
    }

    static String text(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }
}
