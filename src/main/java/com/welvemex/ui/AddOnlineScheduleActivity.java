package com.welvemex.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;

/** Adds an online class to the schedule of a class and subject (CLASS_ID, SUBID, TEACHER_ID). */
public class AddOnlineScheduleActivity extends BaseActivity {
    private int classId, subjectId, teacherId;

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
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            classId = extras.getInt("welvemex.intent.extra.CLASS_ID");
            subjectId = extras.getInt("welvemex.intent.extra.SUBID");
            teacherId = extras.getInt("welvemex.intent.extra.TEACHER_ID");
        }
        getSupportActionBar().setTitle(AppUtils.formatTitle("Add Online Schedule"));
        ((TextView) findViewById(R.id.txtDetails)).setText(getString(R.string.g2_online_schedule_text, classId, subjectId));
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
