/*
 * Shows what has been taught in one class and subject. The class name from the intent titles the
 * screen and fills the details line. The class and subject ids go into the request body, and the
 * call goes to the inherited load together with the names Syllabus, Topic and Date.
 */
package com.welvemex.ui;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.ServerCall;

/** The syllabus covered in a class and subject (CLASS_ID, SUBJECT ints; CLASS_NAME "class-subject"). */
public class SyllabusCoveredNextScreen extends PlainListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String className = extras.getString("welvemex.intent.extra.CLASS_NAME");
        getSupportActionBar().setTitle(AppUtils.formatTitle("Syllabus - ") + className);
        txtDetails.setText(getString(R.string.syllabus_covered_in, className));
        JsonObject body = ServerCall.body(this);
        // Bundle.getInt gives 0 when the key is absent, so a caller that omits CLASS_ID sends
        // ClassId 0.
        body.addProperty("ClassId", extras.getInt("welvemex.intent.extra.CLASS_ID"));
        // SUBJECT must be put as an int here. VideoSubjectActivity reads the same key as a String,
        // and an extra of the other type reads back as 0.
        body.addProperty("SubjectId", extras.getInt("welvemex.intent.extra.SUBJECT"));
        load(ServerCall.api(this).getSyllabusCovered(AppUtils.getToken(this), body), "Syllabus", "Topic", "Date");
    }
}
