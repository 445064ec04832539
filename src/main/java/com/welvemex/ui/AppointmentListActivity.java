/*
 * Requests the appointments for the stored user id and user type. Records.load then shows each
 * entry of the answer's "Appointments" array, with its With, Purpose, Date and Status fields, in
 * the records container inherited from PlainListActivity.
 */
package com.welvemex.ui;

import android.os.Bundle;

import com.welvemex.R;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.Records;
import com.welvemex.utils.ServerCall;
import com.welvemex.utils.SessionUtils;

/**
 * The signed-in user's appointments. Opened from notifications of type 26 and 27.
 */
public class AppointmentListActivity extends PlainListActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_records;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(AppUtils.formatTitle("Appointments"));
        Records.load(this, ServerCall.api(this).getAppointments(AppUtils.getToken(this), ServerCall.body(this,
                "UserId", SessionUtils.getUserId(this), "UserTypeId", SessionUtils.getUserType(this))),
                records, "Appointments", "With", "Purpose", "Date", "Status");
    }
}
