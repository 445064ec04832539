package com.welvemex.ui;

import android.content.Intent;
import android.os.Bundle;

import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.RecordLoader;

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
        studentId = intent.getIntExtra("welvemex.intent.extra.STUDENT_ID", -1);
        name = intent.getStringExtra("welvemex.intent.extra.name");
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle(name != null ? "Report - " + name : "Class Report");
        RecordLoader.load(this, (service, token, body) -> {
            body.addProperty("ClassId", classId);
            body.addProperty("SubjectId", subjectId);
            body.addProperty("StudentId", studentId);
            return service.getStudentReport(token, body);
        }, "Results", findViewById(R.id.txtAcademicReport), "No marks in " + subject + " yet.", result -> RecordLoader.text(result, "StudentName")
                + " - " + RecordLoader.text(result, "TestName") + ": " + RecordLoader.text(result, "Marks") + "/" + RecordLoader.text(result, "MaxMarks"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
