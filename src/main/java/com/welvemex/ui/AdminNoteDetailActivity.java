package com.welvemex.ui;

import android.os.Bundle;

import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;

/**
 * One admin note and the parent's comment on it. Opened from a "ParentNoteComment" push
 * notification, with the note id.
 */
public class AdminNoteDetailActivity extends BaseActivity {

    private String id;
    private String studentId;
    private String activityFrom;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_admin_note_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("welvemex.intent.extra.ID");
        studentId = getIntent().getStringExtra("welvemex.intent.extra.STUDENT_ID");
        activityFrom = getIntent().getStringExtra("extra_activity_from");

        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle(AppUtils.formatTitle("Admin Note"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
