/*
 * Shows one student's profile and saves a changed parents' phone number. onCreate posts the
 * student id to getStudentProfile, and the Student record fills txtProfile and also puts the
 * current Mobile into edtPhone. Save posts the trimmed field to updateStudentProfile; on the
 * answer it shows the Message and closes with RESULT_OK.
 */
package com.welvemex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.model.StudentItem;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.Records;
import com.welvemex.utils.ServerCall;


/**
 * A student's profile, where the parents' phone number can be changed. Opened for a result
 * (request 200) from a student row with STUDENT_ID and diary_item (the StudentItem), and CLASS_ID
 * from a class list; a saved change answers RESULT_OK, so the list reloads.
 */
public class ProfileActivityNew extends BaseActivity {
    private int studentId;
    private EditText edtPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra gives 0, which is then sent as the StudentId.
        studentId = intent.getIntExtra("welvemex.intent.extra.STUDENT_ID", 0);
        StudentItem student = intent.getParcelableExtra("welvemex.intent.extra.diary_item");
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        // Without the StudentItem the title becomes "Profile".
        getSupportActionBar().setTitle(student != null ? student.getName() : "Profile");
        edtPhone = findViewById(R.id.edtPhone);
        JsonObject body = ServerCall.body(this);
        body.addProperty("StudentId", studentId);
        // The formatter fills edtPhone as a side effect, so the field starts with the saved
        // number. The text it returns puts name, class and roll no, admission code and father on
        // separate lines, e.g. ClassName 5A and RollNo 12 give "Class 5A, roll no 12".
        Records.loadLines(this, ServerCall.api(this).getStudentProfile(AppUtils.getToken(this), body), findViewById(R.id.txtProfile), "Student", "", record -> {
            edtPhone.setText(Records.text(record, "Mobile"));
            return Records.text(record, "Name") + "\nClass " + Records.text(record, "ClassName") + ", roll no "
                    + Records.text(record, "RollNo") + "\nAdmission code " + Records.text(record, "AdmissionCode")
                    + "\nFather " + Records.text(record, "FatherName");
        });
        findViewById(R.id.btnSave).setOnClickListener(v -> save());
    }

    /** Posts the phone number; once saved, the screen closes with RESULT_OK. */
    private void save() {
        JsonObject body = ServerCall.body(this);
        body.addProperty("StudentId", studentId);
        // The number is trimmed but not otherwise checked, so an empty field is sent as an empty
        // Mobile.
        body.addProperty("Mobile", edtPhone.getText().toString().trim());
        ServerCall.send(this, ServerCall.api(this).updateStudentProfile(AppUtils.getToken(this), body), answer -> {
            Toast.makeText(this, answer.get("Message").getAsString(), Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Leaving by up sets no result, so the caller sees RESULT_CANCELED.
        finish();
        return true;
    }
}
