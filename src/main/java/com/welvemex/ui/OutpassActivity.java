/*
 * Lists one student's out-passes as lines of text. The intent's student id is added to the common
 * request body and sent to getOutpasses. Records.loadLines writes one line per record of Outpasses
 * into txtOutpass, or "No outpasses." when there are none.
 */
package com.welvemex.ui;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.Records;
import com.welvemex.utils.ServerCall;

/**
 * The out-passes of one student (STUDENT_ID, a String). From a notification it also gets the
 * notice's ID, NOTICE_TYPE and CLASS_ID (Strings) and extra_activity_from.
 */
public class OutpassActivity extends BaseActivity {
    private String studentId;
    private String callFrom;
    private String activityFrom;
    private String refId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_outpass;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        studentId = intent.getStringExtra("welvemex.intent.extra.STUDENT_ID");
        callFrom = intent.getStringExtra("welvemex.intent.extra.CALL_FROM");
        activityFrom = intent.getStringExtra("extra_activity_from");
        refId = intent.getStringExtra("welvemex.intent.extra.ID");
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle("Outpass");
        // StudentId stays the intent's String; a missing extra makes addProperty store a JSON
        // null.
        JsonObject body = ServerCall.body(this);
        body.addProperty("StudentId", studentId);
        // Each pass becomes one line of Date, OutTime, Reason and Escort, e.g. Reason Doctor and
        // Escort Father end the line with ": Doctor, with Father".
        Records.loadLines(this, ServerCall.api(this).getOutpasses(AppUtils.getToken(this), body), findViewById(R.id.txtOutpass), "Outpasses",
                "No outpasses.", pass -> Records.text(pass, "Date") + " " + Records.text(pass, "OutTime") + ": " + Records.text(pass, "Reason")
                        + ", with " + Records.text(pass, "Escort"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
