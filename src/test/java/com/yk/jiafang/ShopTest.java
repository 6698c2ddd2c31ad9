/*
 * Base for the product-screen tests: one server per test class answers the app's requests, and
 * static helpers launch activities through Robolectric and block on await, which pumps the main
 * looper until a condition holds. Tests call startApp, then open or signIn.
 */
package com.yk.jiafang;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.yk.jiafang.ui.HomeActivity;
import com.yk.jiafang.ui.login.LoginActivity;
import com.yk.jiafang.ui.product.ProductDetailActivity;
import com.yk.jiafang.util.PrefUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import shop.ShopServer;

/**
 * Runs the app under Robolectric against the stand-in shop server, the way a user starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
    /**
     * Reassigned by startServer, so each subclass, or a test that restarts it, gets a new server
     * whose state is read afresh.
     */
    protected static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ShopServer(8086);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, while tasks and threads finish. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // Polls for up to 10 s, sleeping 10 ms between rounds so background work can finish;
        // idling the looper runs posted callbacks before each check.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        fail("timed out");
    }

    /** Starts the app at its launcher and waits for the home data. */
    protected static void startApp() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // A stored title_color preference is taken as the sign that the home data has arrived.
        await(() -> PrefUtil.getStringPreferences(RuntimeEnvironment.getApplication(), "title_color") != null);
    }

    /** Opens the product screen on id and waits for its load. */
    protected static ProductDetailActivity open(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("data", id);
        ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // Loaded means the download label shows a count, or the state image shows instead for an
        // unknown product or no network.
        await(() -> text(a, R.id.tv_download).startsWith("下载(") || a.findViewById(R.id.iv_state).isShown());
        return a;
    }

    /** Signs in through the login screen. */
    protected static LoginActivity signIn(String phone, String password) throws Exception {
        // Returns without waiting: callers await isFinishing on success or a toast on failure.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        return login;
    }

    protected static String text(android.app.Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }
}
