/*
 * Shows one YouTube video inside a WebView by loading YouTube's embed page for the id taken from
 * the intent. JavaScript is switched on for that page. The Up arrow in the toolbar finishes the
 * activity.
 */
package com.welvemex.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;

/**
 * Plays a YouTube video in the page YouTube gives for embedding. Opened with its YouTube id under
 * "con_is_video_id" and IS_SCHOOL_VIDEO true (from a notification also with the video's ID).
 */
public class VideoActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle("Video");

        WebView web = findViewById(R.id.webVideo);
        web.getSettings().setJavaScriptEnabled(true);
        // The id is read under con_is_video_id, the key VideoSubjectActivity writes. A missing
        // extra makes the path end in the text null.
        web.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("con_is_video_id"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up only finishes this activity, so it goes back to the screen that started it, as Back
        // does.
        finish();
        return true;
    }
}
