package com.welvemex.ui;

import android.os.Bundle;

import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;

/**
 * The warning cards waiting for the admin's approval. Opened from a "WCardApproval" push
 * notification, with the card id.
 */
public class AdminWaningCardActivity extends BaseActivity {

    private String id;
    private String studentId;
    private String activityFrom;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_admin_waning_card;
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
        getSupportActionBar().setTitle(AppUtils.formatTitle("Card Approval"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
