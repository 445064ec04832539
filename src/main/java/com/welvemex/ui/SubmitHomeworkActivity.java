/*
 * Writes, submits or shows one homework answer. onCreate decides whether the screen is read only
 * and builds one request body, with the work and student ids, that both server calls reuse. It
 * then either loads the stored answer and its time, or leaves the field open for the Submit
 * button.
 */
package com.welvemex.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.ServerCall;
import com.welvemex.utils.SessionUtils;

/**
 * A student writes the answer to a homework and submits it (submitHomework); a submitted one is
 * shown read only (getSubmittedHomework). Opened with the WORK_ID (int) and is_work_submitted
 * (ViewDetailsActivity), or from a notification with the WORK_ID, and for a student's submission
 * the STUDENT_ID (int) and the notification's text.
 */
public class SubmitHomeworkActivity extends BaseActivity {
    private EditText edtAnswer;
    /**
     * Built once in onCreate and shared by both calls; submitting adds Answer to it before
     * posting.
     */
    private JsonObject body;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_submit_homework;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // A STUDENT_ID extra alone makes the screen read only, so opening it for a given student's
        // submission never allows editing.
        boolean submitted = extras.getBoolean("welvemex.intent.extra.is_work_submitted") || extras.containsKey("welvemex.intent.extra.STUDENT_ID");
        body = ServerCall.body(this);
        // A missing WORK_ID sends 0.
        body.addProperty("WorkId", extras.getInt("welvemex.intent.extra.WORK_ID"));
        // StudentId is always sent as a String: the int extra converted, or the session's id when
        // the extra is absent.
        body.addProperty("StudentId", extras.containsKey("welvemex.intent.extra.STUDENT_ID")
                ? String.valueOf(extras.getInt("welvemex.intent.extra.STUDENT_ID")) : SessionUtils.getStudentId(this));

        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle(submitted ? "View Submitted Homework" : "Submit Homework");

        final TextView txtInfo = findViewById(R.id.txtSubmitHomework);
        txtInfo.setText(extras.getString("welvemex.intent.extra.Notification_text", ""));
        edtAnswer = findViewById(R.id.edtAnswer);
        if (submitted) {
            edtAnswer.setEnabled(false);
            // Because Submit is hidden here, the click listener below only ever runs in submit
            // mode.
            findViewById(R.id.btnSubmit).setVisibility(View.GONE);
            ServerCall.send(this, ServerCall.api(this).getSubmittedHomework(AppUtils.getToken(this), body), answer -> {
                JsonObject submission = answer.getAsJsonObject("Submission");
                edtAnswer.setText(submission.get("Answer").getAsString());
                // A newline is added only when the info line already holds notification text, e.g.
                // with empty text it reads just "Submitted on ...".
                txtInfo.append((txtInfo.length() > 0 ? "\n" : "") + "Submitted on " + submission.get("SubmittedOn").getAsString());
            });
        }
        findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            // A blank or spaces-only answer marks the field and posts nothing.
            if (TextUtils.isEmpty(edtAnswer.getText().toString().trim())) {
                edtAnswer.setError("Write your answer");
                return;
            }
            // addProperty replaces any earlier Answer, so a retry sends only the latest text.
            body.addProperty("Answer", edtAnswer.getText().toString().trim());
            ServerCall.send(this, ServerCall.api(this).submitHomework(AppUtils.getToken(this), body), answer -> {
                Toast.makeText(this, "Homework submitted successfully.", Toast.LENGTH_SHORT).show();
                // RESULT_OK tells the opener that a submission went through.
                setResult(RESULT_OK);
                finish();
            });
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
