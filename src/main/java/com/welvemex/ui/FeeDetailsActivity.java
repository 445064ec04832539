/*
 * Shows one student's fee terms. onCreate reads the admission code from the intent and hands it to
 * showFees. showFees posts the code to the fee endpoint and lets Records.loadLines write one line
 * for each Fees row into the given text view. Because showFees is static and takes the screen and
 * view as arguments, other screens in the package can show the same lines.
 */
package com.welvemex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.Records;
import com.welvemex.utils.ServerCall;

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
        // The extra key contains a space and must match the caller's key exactly. A missing extra
        // leaves the code null.
        admissionCode = intent.getStringExtra("welvemex.intent.extra.Student Admission Code");
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle("Fee Details");
        showFees(this, admissionCode, findViewById(R.id.txtFeeDetails));
    }

    /** Loads the student's fee terms, each with its amount, what is paid and when it is due. */
    static void showFees(BaseActivity screen, String admissionCode, TextView view) {
        JsonObject body = ServerCall.body(screen);
        body.addProperty("AdmissionCode", admissionCode);
        // A row with Term T, Amount A, Paid P and DueDate D becomes "T: A, paid P, due by D". The
        // text given for an empty answer is "No fees found.".
        Records.loadLines(screen, ServerCall.api(screen).getFeeDetails(AppUtils.getToken(screen), body), view, "Fees", "No fees found.",
                fee -> Records.text(fee, "Term") + ": " + Records.text(fee, "Amount") + ", paid " + Records.text(fee, "Paid")
                        + ", due by " + Records.text(fee, "DueDate"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
