package com.welvemex.ui;

import android.os.Bundle;

import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;

/**
 * The notices for the user. Opened from notifications of type 23.
 */
public class NoticeDashboardTabActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_dashboard_tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle(AppUtils.formatTitle("Notices"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
