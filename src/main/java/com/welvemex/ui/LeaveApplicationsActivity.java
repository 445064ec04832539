/*
 * Loads leave applications and writes them as text lines. The intent may name a student or a
 * teacher; when it names neither, the ids come from the session according to the user type. Both
 * ids are always sent, with 0 for a side that is not asked about. Records.loadLines formats each
 * Leaves row.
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
import com.welvemex.utils.SessionUtils;

/**
 * Leave applications: of one student (STUDENT_ID) or of one teacher (TEACHER_ID). Started with
 * neither (from a notification), the signed-in user's own: a parent's student's, a teacher's own,
 * and all of them for the admin.
 */
public class LeaveApplicationsActivity extends BaseActivity {
    private int studentId;
    private int teacherId;
    private String callFrom;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leave_applications;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        studentId = intent.getIntExtra("welvemex.intent.extra.STUDENT_ID", 0);
        teacherId = intent.getIntExtra("welvemex.intent.extra.TEACHER_ID", 0);
        // 0 means no id here, which is also what a missing extra gives.
        if (studentId == 0 && teacherId == 0) {
            int userType = SessionUtils.getUserType(this);
            // A parent (type 2) uses the session's student and a teacher (type 3) their own
            // teacher id, both parsed from Strings. Every other type keeps both ids at 0.
            if (userType == 2) {
                studentId = Integer.parseInt(SessionUtils.getStudentId(this));
            } else if (userType == 3) {
                teacherId = Integer.parseInt(SessionUtils.getTeacherId(this));
            }
        }
        callFrom = intent.getStringExtra("welvemex.intent.extra.CALL_FROM");
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle("Leave Applications");
        JsonObject body = ServerCall.body(this);
        body.addProperty("StudentId", studentId);
        body.addProperty("TeacherId", teacherId);
        // StudentName and Name are joined with nothing between them. For example, with StudentName
        // empty, Name T, FromDate X, ToDate Y, Reason R and Status S, the line is "T: X to Y, R
        // (S)".
        Records.loadLines(this, ServerCall.api(this).getLeaveApplications(AppUtils.getToken(this), body), findViewById(R.id.txtLeaveApplications),
                "Leaves", "No leave applications.", leave -> Records.text(leave, "StudentName") + Records.text(leave, "Name") + ": "
                        + Records.text(leave, "FromDate") + " to " + Records.text(leave, "ToDate") + ", " + Records.text(leave, "Reason")
                        + " (" + Records.text(leave, "Status") + ")");
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
