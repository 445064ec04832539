package com.welvemex.ui;

import android.os.Bundle;

import com.welvemex.utils.AppUtils;
import com.welvemex.utils.Records;
import com.welvemex.utils.SessionUtils;

/**
 * The signed-in user's appointments. Opened from notifications of type 26 and 27.
 */
public class AppointmentListActivity extends RecordsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(AppUtils.formatTitle("Appointments"));
        Records.load(this, api().getAppointments(token(), Records.body(this, "UserId", SessionUtils.getUserId(this),
                "UserTypeId", SessionUtils.getUserType(this))), records, "Appointments", "With", "Purpose", "Date", "Status");
    }
}
