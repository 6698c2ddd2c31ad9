/*
 * Checks what the product screen shows for each kind of product the server holds: a plain
 * product's fields and choices, unknown or unreachable products, timed sales, group and limited
 * offers, size and series choice, and the title bar's fade. Clock checks go through shownSeconds
 * and allow one second of drift, since sale times are set relative to the moment the detail is
 * served.
 */
package com.yk.jiafang.ui.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yk.jiafang.R;
import com.yk.jiafang.ShopTest;
import com.yk.jiafang.widget.FlowLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class ProductScreenTest extends ShopTest {

    @Test
    public void showsProduct() throws Exception {
        startApp();
        ProductDetailActivity a = open("101");
        assertEquals("商品描述：全棉面料，亲肤透气", text(a, R.id.tv_content));
        assertEquals("299元", text(a, R.id.tv_product_price));
        assertEquals("￥399元", text(a, R.id.tv_old_price));
        LinearLayout dots = a.findViewById(R.id.ll_dots);
        // One dot per banner page; moving the pager moves the selection.
        assertEquals(2, dots.getChildCount());
        ((ViewPager) a.findViewById(R.id.banner)).setCurrentItem(1);
        assertTrue(dots.getChildAt(1).isSelected() && !dots.getChildAt(0).isSelected());
        assertEquals(3, ((GridView) a.findViewById(R.id.gv_pic)).getAdapter().getCount());
        // Counters as the server holds them at load; each test class gets a fresh server, so other
        // classes' shares and favourites don't change them.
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

    @Test
    public void unknownProductAndNoConnection() throws Exception {
        startApp();
        // Id 999 is not among the server's products: the detail hides and the no-product image
        // shows.
        assertState(open("999"), R.drawable.ic_noproduct);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // No network reported and no server listening give the network-error image; finally
        // restarts the server so later tests have one, with state read afresh.
        server.stop();
        try {
            assertState(open("101"), R.drawable.bg_neterror);
        } finally {
            startServer();
        }
    }

    private static void assertState(ProductDetailActivity a, int image) {
        assertEquals(View.GONE, a.findViewById(R.id.ll_detail).getVisibility());
        ImageView state = a.findViewById(R.id.iv_state);
        assertEquals(View.VISIBLE, state.getVisibility());
        // getCreatedFromResId tells which drawable resource the image came from.
        assertEquals(image, shadowOf(state.getDrawable()).getCreatedFromResId());
    }

    /**
     * One running countdown a test: a new screen made visible runs the older screens' timers out.
     */
    @Test
    public void notStartedAndEnded() throws Exception {
        startApp();
        ProductDetailActivity a = open("202");
        assertEquals("未开始", text(a, R.id.tv_state));
        assertFalse(a.findViewById(R.id.tv_buy).isClickable());
        // Product 202 starts in about a minute, so the clock counts down to the start.
        assertEquals(60, shownSeconds(a), 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));// the start passes: on to the end
        // After 61 s of looper time the sale has begun: buy is clickable, the overlay hides, and
        // 59 s left means the end lies about 120 s after opening.
        assertTrue(a.findViewById(R.id.tv_buy).isClickable());
        assertEquals(View.GONE, a.findViewById(R.id.rl_state).getVisibility());
        assertEquals(59, shownSeconds(a), 1);
        assertEquals("已结束", text(open("203"), R.id.tv_state));
        a = open("204");
        assertEquals("已结束", text(a, R.id.tv_state));
        // An ended sale shows a zero clock and a disabled buy.
        assertEquals(0, shownSeconds(a));
        assertFalse(a.findViewById(R.id.tv_buy).isClickable());
    }

    @Test
    public void onSale() throws Exception {
        startApp();
        ProductDetailActivity a = open("201");
        assertEquals("马上抢", text(a, R.id.tv_buy));
        assertTrue(a.findViewById(R.id.tv_buy).isClickable());
        assertEquals(View.GONE, a.findViewById(R.id.rl_state).getVisibility());
        // 201 is on sale with about an hour left.
        assertEquals(3600, shownSeconds(a), 1);
        a = open("301");
        assertEquals("参团", text(a, R.id.tv_buy));
        assertEquals("5人成团", text(a, R.id.tv_create_group_num));
        assertEquals("已有2人参团", text(a, R.id.tv_group_num));
        a = open("401");
        assertEquals("立即购买", text(a, R.id.tv_buy));
        assertEquals("已售7", text(a, R.id.tv_promotion_num));
        assertEquals("/共20件", text(a, R.id.tv_promotion_total_num));
    }

    /**
     * Hours times 3600 plus minutes times 60 plus seconds; for 01, 00, 00 that is 3600.
     */
    private static int shownSeconds(ProductDetailActivity a) {
        return Integer.parseInt(text(a, R.id.tv_time1)) * 3600 + Integer.parseInt(text(a, R.id.tv_time2)) * 60
                + Integer.parseInt(text(a, R.id.tv_time3));
    }

    @Test
    public void chooseSizeAndSeries() throws Exception {
        startApp();
        ProductDetailActivity a = open("101");
        FlowLayout sizes = a.findViewById(R.id.fl_type2);
        View m = sizes.getChildAt(1).findViewById(R.id.tv_name);
        m.performClick();
        // Only the clicked size is selected.
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 1, sizes.getChildAt(i).findViewById(R.id.tv_name).isSelected());
        }
        // A second click on the same size clears it.
        m.performClick();
        assertFalse(m.isSelected());
        ((FlowLayout) a.findViewById(R.id.fl_type1_v)).getChildAt(1).findViewById(R.id.tv_name).performClick();
        // A series entry is another product: picking the second reopens this screen on 102 and
        // finishes the current one.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("data"));
        assertTrue(a.isFinishing());
        View only = ((FlowLayout) open("104").findViewById(R.id.fl_type1)).getChildAt(0).findViewById(R.id.tv_name);
        only.performClick();
        // On 104 the second click on this choice keeps it selected, unlike a size on 101.
        only.performClick();
        assertTrue(only.isSelected());
    }

    @Test
    public void titleBarFollowsScroll() throws Exception {
        startApp();
        ProductDetailActivity a = open("101");
        View title = a.findViewById(R.id.rl_title);
        assertEquals(0f, title.getAlpha(), 0);
        a.findViewById(R.id.sv).scrollTo(0, a.findViewById(R.id.banner).getHeight() / 2);
        // Alpha follows scroll over the banner height: half the banner gives 0.5, from 0 at the
        // top.
        assertEquals(0.5f, title.getAlpha(), 0.01);
    }

    static String text(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }
}
