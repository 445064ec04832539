/*
 * Builds a request from the class, subject and teacher ids in the launching Intent plus four text
 * fields, and sends it with addOnlineSchedule once every field holds text. The save button calls
 * save(). The server's Message is toasted and the screen closes inside the answer callback, so the
 * form stays open until an answer arrives.
 */
package com.welvemex.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.ServerCall;

/** Schedules an online class of a class and subject (CLASS_ID, SUBID, TEACHER_ID ints): topic, date, time and link. */
public class AddOnlineScheduleActivity extends BaseActivity {
    /**
     * FIELDS and KEYS are parallel arrays: the trimmed text of FIELDS[i] is sent under KEYS[i], so
     * both must keep the same length and order.
     */
    private static final int[] FIELDS = {R.id.edtTopic, R.id.edtDate, R.id.edtTime, R.id.edtLink};
    private static final String[] KEYS = {"Topic", "Date", "Time", "Link"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_online_schedule;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle(AppUtils.formatTitle("Add Online Schedule"));
        findViewById(R.id.btnSave).setOnClickListener(v -> save());
    }

    private void save() {
        // getInt returns 0 when a key is missing or was put as another type, so the caller must
        // send these three ids as ints.
        Bundle extras = getIntent().getExtras();
        JsonObject body = ServerCall.body(this);
        body.addProperty("ClassId", extras.getInt("welvemex.intent.extra.CLASS_ID"));
        body.addProperty("SubjectId", extras.getInt("welvemex.intent.extra.SUBID"));
        body.addProperty("TeacherId", extras.getInt("welvemex.intent.extra.TEACHER_ID"));
        for (int i = 0; i < FIELDS.length; i++) {
            EditText field = findViewById(FIELDS[i]);
            // Stops at the first blank field, where whitespace alone counts as blank, marks it and
            // sends nothing; later fields are not checked until this one is filled.
            if (field.getText().toString().trim().isEmpty()) {
                field.setError(getString(R.string.required));
                return;
            }
            body.addProperty(KEYS[i], field.getText().toString().trim());
        }
        ServerCall.send(this, ServerCall.api(this).addOnlineSchedule(AppUtils.getToken(this), body), answer -> {
            Toast.makeText(this, answer.get("Message").getAsString(), Toast.LENGTH_SHORT).show();
            finish();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
