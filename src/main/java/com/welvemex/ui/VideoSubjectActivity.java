/*
 * Serves two levels with one activity, told apart by whether the intent has a SUBJECT string.
 * Without one, it lists the class's subjects and teachers, and a tap starts this activity again
 * with all current extras plus the tapped subject's id and name. With one, it adds SubjectId to
 * the body and picks the request by extra_activity_from: Videos and Links get a tap handler, and
 * any other value loads online schedules. Each branch hands its call to the inherited load with
 * the answer's array name and the fields to show.
 */
package com.welvemex.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.api.ApiService;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.Records;
import com.welvemex.utils.ServerCall;

/**
 * The subjects of a class (CLASS_ID, CLASS_NAME) and their teachers, for its study videos, study
 * links or online schedule ("extra_activity_from": "Videos", "Links" or "Online Schedule"). A
 * subject opens this screen again with its SUBID and SUBJECT, which lists that subject's records of
 * the kind: a video plays in VideoActivity, a link opens in a browser, an online class only shows.
 */
public class VideoSubjectActivity extends PlainListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String className = extras.getString("welvemex.intent.extra.CLASS_NAME");
        String activityFrom = extras.getString("extra_activity_from");
        String subject = extras.getString("welvemex.intent.extra.SUBJECT");
        getSupportActionBar().setTitle(activityFrom + " - " + className);
        JsonObject body = ServerCall.body(this);
        body.addProperty("ClassId", extras.getInt("welvemex.intent.extra.CLASS_ID"));
        ApiService api = ServerCall.api(this);
        String token = AppUtils.getToken(this);
        // Only the absence of SUBJECT marks the first level, so any caller that puts SUBJECT skips
        // the subject list.
        if (subject == null) {
            txtDetails.setText(getString(R.string.subjects_of_class, activityFrom, className));
            // putExtras(getIntent()) carries CLASS_ID, CLASS_NAME and extra_activity_from forward,
            // so the second level asks for the same class and kind. SubjectId is read from the
            // tapped record as an int and passed on under SUBID.
            listView.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, VideoSubjectActivity.class)
                    .putExtras(getIntent())
                    .putExtra("welvemex.intent.extra.SUBID", listed.get(position).getAsJsonObject().get("SubjectId").getAsInt())
                    .putExtra("welvemex.intent.extra.SUBJECT", field(position, "SubjectName"))));
            load(api.getClassSubjects(token, body), "Subjects", "SubjectName", "TeacherName");
            // Returning here keeps the record requests below from also running on the first level.
            return;
        }
        txtDetails.setText(getString(R.string.subject_items_text, activityFrom, subject, className));
        // SUBID was put as an int on the first level, so getInt reads it back; without it the
        // request carries SubjectId 0.
        body.addProperty("SubjectId", extras.getInt("welvemex.intent.extra.SUBID"));
        // The comparisons are exact and case-sensitive, so a value such as videos falls through to
        // online schedules.
        if (activityFrom.equals("Videos")) {
            // The video id goes under con_is_video_id, the key VideoActivity reads.
            listView.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, VideoActivity.class)
                    .putExtra("con_is_video_id", field(position, "YoutubeVideoId"))
                    .putExtra("welvemex.intent.extra.IS_SCHOOL_VIDEO", true)));
            load(api.getStudyVideos(token, body), "StudyVideos", "Title");
        } else if (activityFrom.equals("Links")) {
            // The link text is parsed as it stands, with no scheme added, and the ACTION_VIEW
            // intent goes to the inherited view helper.
            listView.setOnItemClickListener((parent, view, position, id) ->
                    view(new Intent(Intent.ACTION_VIEW, Uri.parse(field(position, "StudyLink")))));
            load(api.getStudyLinks(token, body), "StudyLinks", "Title", "StudyLink");
        } else {
            // No click handler is set here for online schedules.
            load(api.getOnlineSchedules(token, body), "OnlineSchedules", "Topic", "Date", "Time", "Link");
        }
    }

    /** The field of the listed record at the position, as text. */
    private String field(int position, String name) {
        // position is the ListView's row index, so it must follow the order of listed;
        // Records.text reads the named field of that record.
        return Records.text(listed.get(position).getAsJsonObject(), name);
    }
}
