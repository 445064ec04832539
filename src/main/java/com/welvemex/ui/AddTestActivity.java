/*
 * Collects a test's name, date and maximum marks for the class and subject ids it receives as
 * String extras, and posts them with addTest. The heading shows the subject, with the class name
 * on a second line when one was passed, and the date field starts at today's date in MM/dd/yyyy
 * format, which the user may overwrite. The up arrow closes without a result, so the caller sees a
 * cancel.
 */
package com.welvemex.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.ServerCall;
import com.welvemex.utils.DateUtils;
import com.welvemex.utils.SessionUtils;


/**
 * Adds a test for one subject of a class (started by PerformanceTabActivity, which reloads its
 * results on RESULT_OK): its name, date and maximum marks, posted with addTest.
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
        getSupportActionBar().setTitle(R.string.add_test);
        if (getIntent().getExtras() != null) {
            // These extras are read with getString, so the caller must put them as Strings; an int
            // put under the same key reads as null, and addProperty then sends JSON null.
            classId = getIntent().getExtras().getString("welvemex.intent.extra.CLASS_ID");
            subjectId = getIntent().getExtras().getString("welvemex.intent.extra.SUBID");
            subjectName = getIntent().getExtras().getString("welvemex.intent.extra.SUBJECT");
            className = getIntent().getExtras().getString("welvemex.intent.extra.CLASS_NAME");
        }
        ((TextView) findViewById(R.id.txtAddTest)).setText(className == null ? subjectName : subjectName + "\n" + className);
        ((EditText) findViewById(R.id.edtTestDate)).setText(DateUtils.formatToday("MM/dd/yyyy"));
        // The heading uses subjectName alone when no class name came, and a missing subject name
        // shows as the text "null".
        findViewById(R.id.btnSaveTest).setOnClickListener(v -> save());
    }

    /** Posts the test; the server refuses an empty name or maximum. */
    private void save() {
        // Nothing is checked on the device: the three texts go out as typed, untrimmed, and
        // MaxMarks stays a string rather than a number.
        JsonObject body = new JsonObject();
        body.addProperty("DbCon", SessionUtils.getDbCon(this));
        body.addProperty("ClassId", classId);
        body.addProperty("SubjectId", subjectId);
        body.addProperty("TestName", ((EditText) findViewById(R.id.edtTestName)).getText().toString());
        body.addProperty("TestDate", ((EditText) findViewById(R.id.edtTestDate)).getText().toString());
        body.addProperty("MaxMarks", ((EditText) findViewById(R.id.edtMaxMarks)).getText().toString());
        ServerCall.send(this, ServerCall.api(this).addTest(AppUtils.getToken(this), body), answer -> {
            // The result must be set before finish() to reach the caller; leaving by the up arrow
            // keeps the default RESULT_CANCELED.
            setResult(RESULT_OK);
            finish();
        });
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
