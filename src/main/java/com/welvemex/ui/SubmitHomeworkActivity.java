package com.welvemex.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;

/**
 * Where a student submits a homework, or sees what was submitted. Opened with the WORK_ID (int)
 * and is_work_submitted (ViewDetailsActivity), or from a notification with the WORK_ID, the
 * STUDENT_ID (int) and the notification's text.
 */
public class SubmitHomeworkActivity extends BaseActivity {
    private int workId;
    private int studentId;
    private boolean isWorkSubmitted;
    private String notificationText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_submit_homework;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        workId = extras.getInt("welvemex.intent.extra.WORK_ID");
        studentId = extras.getInt("welvemex.intent.extra.STUDENT_ID");
        isWorkSubmitted = extras.getBoolean("welvemex.intent.extra.is_work_submitted");
        notificationText = extras.getString("welvemex.intent.extra.Notification_text");

        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle(isWorkSubmitted ? "View Submitted Homework" : "Submit Homework");

        ((TextView) findViewById(R.id.txtSubmitHomework)).setText(TextUtils.isEmpty(notificationText)
                ? "Homework #" + workId : notificationText);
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
