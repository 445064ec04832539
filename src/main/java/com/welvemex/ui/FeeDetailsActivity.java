package com.welvemex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.RecordLoader;

/**
 * The fee account of one student, found by the admission code the caller sends.
 */
public class FeeDetailsActivity extends BaseActivity {
    private String admissionCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fee_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        admissionCode = intent.getStringExtra("welvemex.intent.extra.Student Admission Code");
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle("Fee Details");
        showFees(this, admissionCode, findViewById(R.id.txtFeeDetails));
    }

    /** Loads the student's fee terms, each with its amount, what is paid and when it is due. */
    static void showFees(BaseActivity screen, String admissionCode, TextView view) {
        RecordLoader.load(screen, (service, token, body) -> {
            body.addProperty("AdmissionCode", admissionCode);
            return service.getFeeDetails(token, body);
        }, "Fees", view, "No fees found.", fee -> RecordLoader.text(fee, "Term") + ": " + RecordLoader.text(fee, "Amount")
                + ", paid " + RecordLoader.text(fee, "Paid") + ", due by " + RecordLoader.text(fee, "DueDate"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
