package com.welvemex.ui;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.ServerCall;

/**
 * The subjects of a class (CLASS_ID, CLASS_NAME) and their teachers, for its study videos, study
 * links or online schedule ("extra_activity_from": "Videos", "Links" or "Online Schedule").
 */
public class VideoSubjectActivity extends PlainListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String className = extras.getString("welvemex.intent.extra.CLASS_NAME");
        String activityFrom = extras.getString("extra_activity_from");
        getSupportActionBar().setTitle(activityFrom + " - " + className);
        txtDetails.setText(getString(R.string.subjects_of_class, activityFrom, className));
        JsonObject body = ServerCall.body(this);
        body.addProperty("ClassId", extras.getInt("welvemex.intent.extra.CLASS_ID"));
        load(ServerCall.api(this).getClassSubjects(AppUtils.getToken(this), body), "Subjects", "SubjectName", "TeacherName");
    }
}
