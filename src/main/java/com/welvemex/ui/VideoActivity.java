package com.welvemex.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;

/**
 * Plays a video. Opened with its YouTube id under "con_is_video_id" and IS_SCHOOL_VIDEO true,
 * from a notification also with the video's ID (int).
 */
public class VideoActivity extends BaseActivity {
    private String videoId;
    private boolean isSchoolVideo;
    private int id;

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

        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        videoId = extras.getString("con_is_video_id");
        isSchoolVideo = extras.getBoolean("welvemex.intent.extra.IS_SCHOOL_VIDEO");
        id = extras.getInt("welvemex.intent.extra.ID");

        ((TextView) findViewById(R.id.txtVideo)).setText("YouTube video: " + videoId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
