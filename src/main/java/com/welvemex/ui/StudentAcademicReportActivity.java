/*
 * Shows one subject's results as lines of text. The class, subject and student ids from the intent
 * go to getStudentReport in the common body. Records.loadLines writes one line per entry of
 * Results into txtAcademicReport, or a no-marks line naming the subject.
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
 * The academic report of a class in one subject: of one student (STUDENT_ID, name) or, with
 * STUDENT_ID -1, of the whole class.
 */
public class StudentAcademicReportActivity extends BaseActivity {
    private int classId;
    private int subjectId;
    private String subject;
    private int studentId;
    private String name;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_academic_report;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        classId = intent.getIntExtra("welvemex.intent.extra.CLASS_ID", 0);
        subjectId = intent.getIntExtra("welvemex.intent.extra.SUBID", 0);
        subject = intent.getStringExtra("welvemex.intent.extra.SUBJECT");
        // Without a STUDENT_ID the default -1 is sent, which asks for the whole class; missing
        // class or subject ids are sent as 0.
        studentId = intent.getIntExtra("welvemex.intent.extra.STUDENT_ID", -1);
        name = intent.getStringExtra("welvemex.intent.extra.name");
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        // A name means one student's report; without one the title is "Class Report".
        getSupportActionBar().setTitle(name != null ? "Report - " + name : "Class Report");
        JsonObject body = ServerCall.body(this);
        body.addProperty("ClassId", classId);
        body.addProperty("SubjectId", subjectId);
        body.addProperty("StudentId", studentId);
        // Each line is student, test, then marks over the maximum, e.g. TestName Unit 1, Marks 18
        // and MaxMarks 25 end the line with "Unit 1: 18/25".
        Records.loadLines(this, ServerCall.api(this).getStudentReport(AppUtils.getToken(this), body), findViewById(R.id.txtAcademicReport), "Results",
                "No marks in " + subject + " yet.", result -> Records.text(result, "StudentName") + " - " + Records.text(result, "TestName")
                        + ": " + Records.text(result, "Marks") + "/" + Records.text(result, "MaxMarks"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
