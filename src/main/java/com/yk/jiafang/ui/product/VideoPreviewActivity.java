/*
 * Plays the video at the URI given in the "data" extra as soon as the screen opens, with a
 * standard MediaController for pausing and seeking.
 */
package com.yk.jiafang.ui.product;

import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

import com.yk.jiafang.BaseInteractActivity;
import com.yk.jiafang.R;
import com.yk.jiafang.obj.BaseModel;

/**
 * 视频：播放 "data" 里的地址
 */
public class VideoPreviewActivity extends BaseInteractActivity {
    private VideoView vv;

    public VideoPreviewActivity() {
        super(R.layout.act_video_preview);
    }

    @Override
    protected void findView() {
        vv = (VideoView) findViewById(R.id.vv);
        // The controller is attached in findView, so it already exists when getData starts
        // playback.
        vv.setMediaController(new MediaController(this));
    }

    @Override
    protected void getData() {
        vv.setVideoURI(Uri.parse(getIntent().getStringExtra("data")));
        vv.start();
    }

    @Override
    protected void refreshView() {
    }

    @Override
    public void onSuccess(BaseModel res) {
    }
}
