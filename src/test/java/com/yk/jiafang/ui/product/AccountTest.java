/*
 * Covers actions that need a signed-in user: a guest sent from the product screen to login, the
 * login form's empty, wrong and right cases, and favourite, buy and add-to-cart requests checked
 * against the server. The server lives for the whole class, so favourites and carts persist
 * between tests.
 */
package com.yk.jiafang.ui.product;

import static com.yk.jiafang.ui.product.ProductScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.yk.jiafang.R;
import com.yk.jiafang.ShopTest;
import com.yk.jiafang.ui.ShoppingWebActivity;
import com.yk.jiafang.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

public class AccountTest extends ShopTest {

    @Test
    public void signInFromProduct() throws Exception {
        startApp();
        ProductDetailActivity a = open("101");
        a.findViewById(R.id.tv_share).performClick();
        // Share, buy and collect all send a guest to the login screen; buy and collect expect a
        // result under request code 1.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.tv_buy).performClick();
        assertEquals(1, shadowOf(a).getNextStartedActivityForResult().requestCode);
        a.findViewById(R.id.tv_collect).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        Intent login = started.intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity empty = signIn("13800000001", "");
        // No await: with an empty password the toast comes at once and the screen stays open, so
        // it is refused before any request.
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());
        LoginActivity wrong = signIn("13800000001", "bad");
        // A wrong password reaches the server, and its error message becomes the toast, so the
        // test must wait for it.
        await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());
        LoginActivity right = signIn("13800000001", "123456");
        await(right::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(right).getResultCode());
        assertEquals("tk1", a.getUserData().getToken());
        ViewGroup sizes = a.findViewById(R.id.fl_type2);
        View first = sizes.getChildAt(0);
        // Delivering RESULT_OK for the kept login intent makes the screen reload, marked by a new
        // first size view.
        shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);
        await(() -> sizes.getChildAt(0) != first);
        assertEquals(3, sizes.getChildCount());
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.fl_type1_v)).getChildCount());
    }

    @Test
    public void favourite() throws Exception {
        startApp();
        // Waiting for the login screen to finish ensures the token is in place before the product
        // screen reads it.
        await(signIn("13800000002", "abcdef")::isFinishing);
        ProductDetailActivity a = open("401");
        a.findViewById(R.id.tv_collect).performClick();
        // The label follows the server's reply, so the test waits; reaching 1 after one add means
        // 401 had no favourites.
        await(() -> "收藏(1)".equals(text(a, R.id.tv_collect)));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.findViewById(R.id.tv_collect).isSelected());
        // A fresh screen gets is_fav and the count from the server, so this shows the favourite
        // was stored for this user.
        ProductDetailActivity again = open("401");
        assertEquals("收藏(1)", text(again, R.id.tv_collect));
        assertTrue(again.findViewById(R.id.tv_collect).isSelected());
        again.findViewById(R.id.tv_collect).performClick();
        await(() -> "收藏(0)".equals(text(again, R.id.tv_collect)));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertFalse(open("401").findViewById(R.id.tv_collect).isSelected());
    }

    @Test
    public void buyAndAddToCart() throws Exception {
        startApp();
        await(signIn("13800000002", "abcdef")::isFinishing);
        ProductDetailActivity a = open("101");
        ((ViewGroup) a.findViewById(R.id.fl_type2)).getChildAt(2).findViewById(R.id.tv_name).performClick();
        a.findViewById(R.id.tv_buy).performClick();
        await(a::isFinishing);
        Intent cart = shadowOf(a).getNextStartedActivity();
        assertEquals(ShoppingWebActivity.class.getName(), cart.getComponent().getClassName());
        WebView web = Robolectric.buildActivity(ShoppingWebActivity.class, cart).setup().get().findViewById(R.id.wv);
        // read fetches the same URL the web view loaded, so the cart lines are checked straight
        // from the server.
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(read(page).contains("product_id=101 product_item_id=1013 num=1"));

        ProductDetailActivity b = open("201");
        b.findViewById(R.id.tv_add).performClick();
        // Add-to-cart asks before leaving; the positive button finishes the screen and opens the
        // same cart activity.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否前往购物车？", shadowOf(ask).getMessage());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(b::isFinishing);
        assertEquals(cart.getComponent(), shadowOf(b).getNextStartedActivity().getComponent());
        assertTrue(read(page).contains("product_id=201 product_item_id=2011 num=1"));

        ProductDetailActivity d = open("103");
        ViewGroup sizes = d.findViewById(R.id.fl_type2);
        assertEquals("M(库存4件)", ProductScreenTest.text(sizes.getChildAt(1), R.id.tv_name));
        sizes.getChildAt(1).findViewById(R.id.tv_name).performClick();
        d.findViewById(R.id.tv_buy).performClick();
        await(d::isFinishing);
        assertEquals(cart.getComponent(), shadowOf(d).getNextStartedActivity().getComponent());
        assertTrue(read(page).contains("product_id=103 product_item_id=1033 num=1"));

        ProductDetailActivity e = open("104");
        e.findViewById(R.id.tv_buy).performClick();
        // Asserted with no await, so the stock check for 104 and 102 is made in the app before any
        // request; for 102 nothing is started.
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());

        ProductDetailActivity c = open("102");
        c.findViewById(R.id.tv_buy).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(c).getNextStartedActivity());
    }

    private static String read(String url) throws Exception {
        try (Scanner s = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next returns the whole body.
            return s.useDelimiter("\\A").next();
        }
    }
}
