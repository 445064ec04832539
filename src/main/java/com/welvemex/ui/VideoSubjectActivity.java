package com.welvemex.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;

/** The subjects of a class, for its study videos, study links or online schedule. */
public class VideoSubjectActivity extends BaseActivity {
    private int classId;
    private String className;
    /** "Videos", "Links" or "Online Schedule". */
    private String activityFrom = "Videos";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_subject;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            classId = extras.getInt("welvemex.intent.extra.CLASS_ID");
            className = extras.getString("welvemex.intent.extra.CLASS_NAME");
            activityFrom = extras.getString("extra_activity_from", activityFrom);
        }
        getSupportActionBar().setTitle(activityFrom + " - " + className);
        ((TextView) findViewById(R.id.txtDetails)).setText(getString(R.string.g2_video_subject_text, activityFrom, className));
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
