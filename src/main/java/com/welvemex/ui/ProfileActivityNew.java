package com.welvemex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.model.StudentItem;
import com.welvemex.utils.AppUtils;

/**
 * A student's profile. Opened for a result (request 200) from a student row with STUDENT_ID and
 * diary_item (the StudentItem), and CLASS_ID from a class list.
 */
public class ProfileActivityNew extends BaseActivity {
    private int studentId;
    private int classId;
    private StudentItem student;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        studentId = intent.getIntExtra("welvemex.intent.extra.STUDENT_ID", 0);
        classId = intent.getIntExtra("welvemex.intent.extra.CLASS_ID", 0);
        student = intent.getParcelableExtra("welvemex.intent.extra.diary_item");
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle(student != null ? student.getName() : "Profile");
        ((TextView) findViewById(R.id.txtProfile)).setText("Student " + studentId + (classId > 0 ? ", class " + classId : ""));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
