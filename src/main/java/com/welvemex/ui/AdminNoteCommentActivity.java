package com.welvemex.ui;

import android.os.Bundle;

import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;

/**
 * The comments on the admin notes of one student. Opened from notifications of type 5 (with
 * CALL_FROM) and 14 (with the parent id).
 */
public class AdminNoteCommentActivity extends BaseActivity {

    private String studentId;
    private String parentId;
    private String callFrom;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_admin_note_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        studentId = getIntent().getStringExtra("welvemex.intent.extra.STUDENT_ID");
        parentId = getIntent().getStringExtra("welvemex.intent.extra.PARENT_ID");
        callFrom = getIntent().getStringExtra("welvemex.intent.extra.CALL_FROM");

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
