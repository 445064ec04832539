package com.welvemex.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;

/**
 * Adds a test for one subject of a class (started by PerformanceTabActivity, which reloads its
 * results on RESULT_OK). For now it shows the subject and class the test is for.
 */
public class AddTestActivity extends BaseActivity {
    private String classId;
    private String subjectId;
    private String subjectName;
    private String className;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_test;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle(R.string.g7_add_test);
        if (getIntent().getExtras() != null) {
            classId = getIntent().getExtras().getString("welvemex.intent.extra.CLASS_ID");
            subjectId = getIntent().getExtras().getString("welvemex.intent.extra.SUBID");
            subjectName = getIntent().getExtras().getString("welvemex.intent.extra.SUBJECT");
            className = getIntent().getExtras().getString("welvemex.intent.extra.CLASS_NAME");
        }
        ((TextView) findViewById(R.id.txtAddTest)).setText(className == null ? subjectName : subjectName + "\n" + className);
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
