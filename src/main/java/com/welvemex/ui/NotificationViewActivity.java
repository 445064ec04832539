package com.welvemex.ui;

import android.os.Bundle;

import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;

/**
 * One notice or work that a notification names, by the id it carries. Opened from a push
 * notification (NotificationDetailActivity) and from the comment screen's info item.
 */
public class NotificationViewActivity extends BaseActivity {

    private String id;
    private String noticeType;
    private String classId;
    private String studentId;
    private String subId;
    private String commentFrom;
    private String activityFrom;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("welvemex.intent.extra.ID");
        noticeType = getIntent().getStringExtra("welvemex.intent.extra.NOTICE_TYPE");
        classId = getIntent().getStringExtra("welvemex.intent.extra.CLASS_ID");
        studentId = getIntent().getStringExtra("welvemex.intent.extra.STUDENT_ID");
        subId = getIntent().getStringExtra("welvemex.intent.extra.SUBID");
        commentFrom = getIntent().getStringExtra("welvemex.intent.extra.comment_from");
        activityFrom = getIntent().getStringExtra("extra_activity_from");

        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        // The title is the type sent: "Notice" or "Work".
        getSupportActionBar().setTitle(AppUtils.formatTitle(noticeType != null ? noticeType : "Notification"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
