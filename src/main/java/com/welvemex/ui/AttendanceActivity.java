package com.welvemex.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;

/** The attendance of a class on the selected date (TEACHER_CLASS_ID, SUBID, SELECTED_DATE, DATE, ...). */
public class AttendanceActivity extends BaseActivity {
    private int teacherClassId, classId;
    private String selectedDate, className, subjectId, callFrom;
    /** DATE: the date is not in the future; extra_activity_from: the user may mark the attendance. */
    private boolean isToday, canMark;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attendance;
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
            selectedDate = extras.getString("welvemex.intent.extra.SELECTED_DATE");
            className = extras.getString("welvemex.intent.extra.CLASS_NAME");
            subjectId = extras.getString("welvemex.intent.extra.SUBID");
            isToday = extras.getBoolean("welvemex.intent.extra.DATE");
            canMark = extras.getBoolean("extra_activity_from");
            callFrom = extras.getString("welvemex.intent.extra.CALL_FROM");
        }
        getSupportActionBar().setTitle(AppUtils.formatTitle("Attendance - ") + className);
        ((TextView) findViewById(R.id.txtDetails)).setText(getString(R.string.g2_attendance_text, className, selectedDate));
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
