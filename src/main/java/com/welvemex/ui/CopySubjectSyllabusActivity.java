package com.welvemex.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;

/**
 * Copies a work to another class of the teacher. Opened from ViewDetailsActivity with the
 * teacher, teacher-class, class and subject ids (ints), CALL_FROM "Work" and the WORK_ID.
 */
public class CopySubjectSyllabusActivity extends BaseActivity {
    private int teacherId;
    private int teacherClassId;
    private int classId;
    private int subjectId;
    private int workId;
    private String callFrom;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_copy_subject_syllabus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle("Copy Work");

        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        teacherId = extras.getInt("welvemex.intent.extra.TEACHER_ID");
        teacherClassId = extras.getInt("welvemex.intent.extra.TEACHER_CLASS_ID", -1);
        classId = extras.getInt("welvemex.intent.extra.CLASS_ID", -1);
        subjectId = extras.getInt("welvemex.intent.extra.SUBID", -1);
        callFrom = extras.getString("welvemex.intent.extra.CALL_FROM");
        workId = extras.getInt("welvemex.intent.extra.WORK_ID");

        ((TextView) findViewById(R.id.txtCopyInfo)).setText("Copy " + callFrom + " #" + workId
                + " of class " + classId + ", subject " + subjectId + " to another class.");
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
