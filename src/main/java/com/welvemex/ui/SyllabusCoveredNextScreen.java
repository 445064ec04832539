package com.welvemex.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;

/** The syllabus covered in a class and subject (TEACHER_CLASS_ID, CLASS_ID, SUBJECT). */
public class SyllabusCoveredNextScreen extends BaseActivity {
    private int teacherClassId, classId, subjectId, teacherId;
    /** "class-subject". */
    private String className;
    private boolean isToday;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_syllabus_covered;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            teacherClassId = extras.getInt("welvemex.intent.extra.TEACHER_CLASS_ID");
            classId = extras.getInt("welvemex.intent.extra.CLASS_ID");
            subjectId = extras.getInt("welvemex.intent.extra.SUBJECT");
            teacherId = extras.getInt("welvemex.intent.extra.TEACHER_ID");
            className = extras.getString("welvemex.intent.extra.CLASS_NAME");
            isToday = extras.getBoolean("welvemex.intent.extra.DATE");
        }
        getSupportActionBar().setTitle(AppUtils.formatTitle("Syllabus - ") + className);
        ((TextView) findViewById(R.id.txtDetails)).setText(getString(R.string.g2_syllabus_text, className));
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
