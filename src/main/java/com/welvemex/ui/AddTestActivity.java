package com.welvemex.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.api.ApiClient;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.DateUtils;
import com.welvemex.utils.SessionUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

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
        getSupportActionBar().setTitle(R.string.g7_add_test);
        if (getIntent().getExtras() != null) {
            classId = getIntent().getExtras().getString("welvemex.intent.extra.CLASS_ID");
            subjectId = getIntent().getExtras().getString("welvemex.intent.extra.SUBID");
            subjectName = getIntent().getExtras().getString("welvemex.intent.extra.SUBJECT");
            className = getIntent().getExtras().getString("welvemex.intent.extra.CLASS_NAME");
        }
        ((TextView) findViewById(R.id.txtAddTest)).setText(className == null ? subjectName : subjectName + "\n" + className);
        ((EditText) findViewById(R.id.edtTestDate)).setText(DateUtils.formatToday("MM/dd/yyyy"));
        findViewById(R.id.btnSaveTest).setOnClickListener(v -> save());
    }

    /** Posts the test; the server refuses an empty name or maximum. */
    private void save() {
        JsonObject body = new JsonObject();
        body.addProperty("DbCon", SessionUtils.getDbCon(this));
        body.addProperty("ClassId", classId);
        body.addProperty("SubjectId", subjectId);
        body.addProperty("TestName", ((EditText) findViewById(R.id.edtTestName)).getText().toString());
        body.addProperty("TestDate", ((EditText) findViewById(R.id.edtTestDate)).getText().toString());
        body.addProperty("MaxMarks", ((EditText) findViewById(R.id.edtMaxMarks)).getText().toString());
        ApiClient.getInstance(this).getApiService().addTest(AppUtils.getToken(this), body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(AddTestActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(AddTestActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(AddTestActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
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
