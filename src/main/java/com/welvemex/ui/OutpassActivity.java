package com.welvemex.ui;

import android.content.Intent;
import android.os.Bundle;

import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.RecordLoader;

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
        RecordLoader.load(this, (service, token, body) -> {
            body.addProperty("StudentId", studentId);
            return service.getOutpasses(token, body);
        }, "Outpasses", findViewById(R.id.txtOutpass), "No outpasses.", pass -> RecordLoader.text(pass, "Date") + " " + RecordLoader.text(pass, "OutTime")
                + ": " + RecordLoader.text(pass, "Reason") + ", with " + RecordLoader.text(pass, "Escort"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
