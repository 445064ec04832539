/*
 * Takes an admission code from the launching Intent and hands it, together with the details
 * TextView, to FeeDetailsActivity.showFees, which does the lookup and display. This activity
 * itself only sets up the toolbar and closes on up.
 */
package com.welvemex.ui;

import android.content.Intent;
import android.os.Bundle;

import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;

/**
 * The fee account of one student for a school on EasyFee (the stored IsEasyFee flag), found by
 * the admission code the caller sends.
 */
public class AdminEasyFeeDetailsActivity extends BaseActivity {
    private String admissionCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_admin_easy_fee_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The key contains spaces and must match the caller's key character for character; any
        // mismatch gives null.
        admissionCode = intent.getStringExtra("welvemex.intent.extra.Student Admission Code");
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle("EasyFee Details");
        FeeDetailsActivity.showFees(this, admissionCode, findViewById(R.id.txtEasyFeeDetails));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
