package com.welvemex.ui;

import android.os.Bundle;

import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;

/**
 * The user's appointments. Opened from notifications of type 26 and 27.
 */
public class AppointmentListActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_appointment_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle(AppUtils.formatTitle("Appointments"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
