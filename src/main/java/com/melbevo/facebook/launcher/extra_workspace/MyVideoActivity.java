/*
 * Opens the "link" extra in one of two ways. When the "video" extra is true, it hands the link to
 * whatever activity views that URI and closes itself. Otherwise it plays the link in this screen's
 * VideoView with playback controls.
 */
package com.melbevo.facebook.launcher.extra_workspace;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.melbevo.facebook.launcher.R;

/**
 * Plays the video of extra link. A YouTube link (extra video true) goes to the device's viewer.
 */
public class MyVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri link = Uri.parse(getIntent().getStringExtra("link"));

        // The link is parsed before this branch, so both paths use the same Uri. The finish() and
        // return below skip inflating the player and take this activity off the back stack.
        if (getIntent().getBooleanExtra("video", false)) {
            startActivity(new Intent(Intent.ACTION_VIEW, link));
            finish();
            return;
        }

        setContentView(R.layout.video_screen);
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(link);
        videoView.start();
    }
}
