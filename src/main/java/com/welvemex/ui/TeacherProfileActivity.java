/*
 * Fetches one teacher's record and lists four of its fields. The teacher id from the intent goes
 * into the request body. When the answer arrives, the callback takes its Teacher object and puts
 * the name in the details line. It then builds one two-cell row for each entry of FIELDS, with the
 * value first and the field name second, and hands the rows to showRows.
 */
package com.welvemex.ui;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.Records;
import com.welvemex.utils.ServerCall;

import java.util.ArrayList;
import java.util.List;

/** The profile of one teacher (TEACHER_ID, a String): each field over its name. */
public class TeacherProfileActivity extends PlainListActivity {
    /**
     * The order here is the order of the rows on screen, and each added name adds one row read
     * from the Teacher object.
     */
    private static final String[] FIELDS = {"Name", "StaffType", "Mobile", "Teaches"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(AppUtils.formatTitle("Teacher Profile"));
        JsonObject body = ServerCall.body(this);
        // TEACHER_ID is read as a String, so the caller must put it as one; Bundle.getString gives
        // null for an int under this key.
        body.addProperty("TeacherId", getIntent().getExtras().getString("welvemex.intent.extra.TEACHER_ID"));
        ServerCall.send(this, ServerCall.api(this).getTeacherProfile(AppUtils.getToken(this), body), answer -> {
            JsonObject teacher = answer.getAsJsonObject("Teacher");
            txtDetails.setText(Records.text(teacher, "Name"));
            List<String[]> rows = new ArrayList<>();
            for (String field : FIELDS) {
                rows.add(new String[]{Records.text(teacher, field), field});
            }
            showRows(rows);
        });
    }
}
