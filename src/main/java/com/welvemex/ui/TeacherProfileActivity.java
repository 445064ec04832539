package com.welvemex.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;

/** The profile of one teacher (TEACHER_ID, a String). */
public class TeacherProfileActivity extends BaseActivity {
    private String teacherId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_profile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            teacherId = extras.getString("welvemex.intent.extra.TEACHER_ID");
        }
        getSupportActionBar().setTitle(AppUtils.formatTitle("Teacher Profile"));
        ((TextView) findViewById(R.id.txtDetails)).setText(getString(R.string.g2_teacher_profile_text, teacherId));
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
