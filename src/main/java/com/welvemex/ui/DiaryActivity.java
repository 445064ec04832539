package com.welvemex.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;

/** The planner (diary) of a class and subject (CLASS_ID, CLASS_NAME, TEACHER_CLASS_ID, SUBJECT). */
public class DiaryActivity extends BaseActivity {
    private int classId, teacherClassId, subject;
    private String className;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diary;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            classId = extras.getInt("welvemex.intent.extra.CLASS_ID");
            className = extras.getString("welvemex.intent.extra.CLASS_NAME");
            teacherClassId = extras.getInt("welvemex.intent.extra.TEACHER_CLASS_ID");
            subject = extras.getInt("welvemex.intent.extra.SUBJECT");
        }
        getSupportActionBar().setTitle(AppUtils.formatTitle("Planner - ") + className);
        ((TextView) findViewById(R.id.txtDetails)).setText(getString(R.string.g2_diary_text, className));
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
