/*
 * Exercises the product screen's other actions: image download with its progress dialog and stop
 * on leaving, sharing through a dialog fragment, picture and video preview, help page, close and
 * back, and copying the description. Each test starts the app, opens a product and checks the
 * started intent, dialogs, toasts, or counters on the next open. Saved images and the image
 * loader's disk cache persist across tests, so file counts are taken relative to what is already
 * there.
 */
package com.yk.jiafang.ui.product;

import static com.yk.jiafang.ui.product.ProductScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;
import android.webkit.WebView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yk.jiafang.R;
import com.yk.jiafang.ShopTest;
import com.yk.jiafang.finals.OtherFinals;
import com.yk.jiafang.obj.PicShowObj;
import com.yk.jiafang.ui.HomeActivity;
import com.yk.jiafang.ui.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

public class ActionsTest extends ShopTest {

    @Test
    public void download() throws Exception {
        startApp();
        ProductDetailActivity a = open("101");
        File dir = new File(OtherFinals.DIR_IMG);
        // Files already saved before the click; a missing folder counts as none.
        int saved = dir.exists() ? dir.list().length : 0;
        a.findViewById(R.id.tv_download).performClick();
        // No await: the label goes from 3 to 4 on the click itself, before any image is saved.
        assertEquals("下载(4)", text(a, R.id.tv_download));
        await(() -> "下载完成".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // The first shown dialog is the progress dialog, left at its last step, the third of three
        // images.
        Dialog progress = ShadowDialog.getShownDialogs().get(0);
        assertEquals("正在下载第3张图片...", ((TextView) progress.findViewById(R.id.tv_msg)).getText().toString());
        // One new file per picture; the grid holds 3.
        assertEquals(saved + 3, dir.list().length);
        a.findViewById(R.id.tv_download).performClick();
        assertEquals("已下载", ShadowToast.getTextOfLatestToast());
        // A fresh screen shows 4 too, so the download was also counted on the server.
        assertEquals("下载(4)", text(open("101"), R.id.tv_download));
        open("102").findViewById(R.id.tv_download).performClick();
        assertEquals("无可下载图片", ShadowToast.getTextOfLatestToast());
        ProductDetailActivity left = open("101");
        left.findViewById(R.id.tv_download).performClick();
        // Leaving during the download must stop it: after the expected broadcasts the test gives
        // the worker half a second and drains the looper, and the completion dialog must not
        // appear.
        left.onBackPressed();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() == 6);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("下载完成", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void share() throws Exception {
        startApp();
        await(signIn("13800000001", "123456")::isFinishing);
        ProductDetailActivity a = open("301");
        choose(a, R.id.tv_wchat);
        // For 301 the first target raises the share label to 1.
        assertEquals("分享(1)", text(a, R.id.tv_share));
        Intent sent = shadowOf(a).getNextStartedActivity();
        // The first target sends all images to a fixed component, with a description extra under
        // Kdescription.
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", sent.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        assertEquals("夏季薄被", sent.getStringExtra("Kdescription"));
        ArrayList<Uri> images = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(OtherFinals.DIR_IMG + "share.jpg", images.get(0).getPath());
        choose(a, R.id.tv_qzone);
        // The second target needs the image from the loader's disk cache, not yet there right
        // after opening, so it is refused and the count stays at 1, as the fresh open confirms.
        assertEquals("请等待图片加载完成!", ShadowToast.getTextOfLatestToast());
        await(() -> "分享(1)".equals(text(open("301"), R.id.tv_share)));

        ProductDetailActivity b = open("101");
        String video = "http://127.0.0.1:8086/img/p3.png";
        // Waiting for the disk-cache file makes the second target usable on product 101.
        await(() -> ImageLoader.getInstance().getDiskCache().get(video).exists());
        choose(b, R.id.tv_qzone);
        sent = shadowOf(b).getNextStartedActivity();
        assertEquals("com.qzone", sent.getComponent().getPackageName());
        assertEquals("全棉面料，亲肤透气", sent.getStringExtra(Intent.EXTRA_TEXT));
        images = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // This target sends the description as text and the cached file itself as the stream.
        assertEquals(ImageLoader.getInstance().getDiskCache().get(video).getPath(), images.get(0).getPath());
    }

    /**
     * Opens the share dialog, taps a target in its Dialog and waits for the fragment to be
     * removed, so callers can read the started intent; it assumes the share fragment is the only
     * one, at index 0.
     */
    private static void choose(ProductDetailActivity a, int target) throws Exception {
        a.findViewById(R.id.tv_share).performClick();
        await(() -> !a.getSupportFragmentManager().getFragments().isEmpty());
        DialogFragment share = (DialogFragment) a.getSupportFragmentManager().getFragments().get(0);
        share.getDialog().findViewById(target).performClick();
        await(() -> a.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void previewImage() throws Exception {
        startApp();
        ProductDetailActivity a = open("101");
        GridView grid = a.findViewById(R.id.gv_pic);
        // Builds and clicks the grid's second cell, which opens the preview at index 1.
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(1, ((PicShowObj) preview.getSerializableExtra("data")).getIndex());
        PicPreviewActivity p = Robolectric.buildActivity(PicPreviewActivity.class, preview).setup().get();
        android.support.v4.view.ViewPager vp = p.findViewById(R.id.vp);
        // The pager starts at the passed index and holds all 3 pictures.
        assertEquals(1, vp.getCurrentItem());
        assertEquals(3, vp.getAdapter().getCount());
    }

    @Test
    public void playVideo() throws Exception {
        startApp();
        ProductDetailActivity a = open("101");
        a.findViewById(R.id.rl_play).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        VideoView vv = Robolectric.buildActivity(VideoPreviewActivity.class, play).setup().get().findViewById(R.id.vv);
        assertEquals("http://127.0.0.1:8086/video/101.mp4", shadowOf(vv).getVideoURIString());
        // Playback starts during setup, with no further click.
        assertTrue(vv.isPlaying());
    }

    @Test
    public void help() throws Exception {
        startApp();
        ProductDetailActivity a = open("101");
        a.findViewById(R.id.tv_help).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        WebView wv = Robolectric.buildActivity(WebActivity.class, page).setup().get().findViewById(R.id.wv);
        assertEquals("http://127.0.0.1:8086/help/", shadowOf(wv).getLastLoadedUrl());
        ProductDetailActivity b = open("102");
        b.findViewById(R.id.tv_help).performClick();
        assertNull(shadowOf(b).getNextStartedActivity());
    }

    @Test
    public void closeAndBack() throws Exception {
        startApp();
        ProductDetailActivity a = open("101");
        a.findViewById(R.id.tv_close).performClick();
        // Close finishes and returns to HomeActivity; back and the left arrow only finish.
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        ProductDetailActivity b = open("101");
        b.onBackPressed();
        assertTrue(b.isFinishing());
        ProductDetailActivity c = open("101");
        c.findViewById(R.id.iv_left).performClick();
        assertTrue(c.isFinishing());
    }

    @Test
    public void copyDescription() throws Exception {
        startApp();
        ProductDetailActivity a = open("101");
        a.findViewById(R.id.tv_content).performLongClick();
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text drops the label prefix that tv_content shows, as the first check in
        // ProductScreenTest gives.
        assertEquals("全棉面料，亲肤透气", cm.getText().toString());
        assertEquals("成功复制到剪切板", ShadowToast.getTextOfLatestToast());
    }
}
