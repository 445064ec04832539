/*
 * Fetches one admin note by id and lists it as text rows in the records container inherited from
 * PlainListActivity: the note comes first, followed by each of its comments.
 */
package com.welvemex.ui;

import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.Records;
import com.welvemex.utils.ServerCall;

/**
 * One admin note and the parents' comments on it, by the note's id (a String). Opened from a
 * "ParentNoteComment" push notification.
 */
public class AdminNoteDetailActivity extends PlainListActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_records;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("welvemex.intent.extra.ID");
        getSupportActionBar().setTitle(AppUtils.formatTitle("Admin Note"));
        ServerCall.send(this, ServerCall.api(this).getAdminNoteDetail(AppUtils.getToken(this), ServerCall.body(this, "Id", id)), body -> {
            // The answer must hold a "Note" object that contains a "Comments" array; the note row
            // is added first, so the screen shows the note and then its comments in server order.
            JsonObject note = body.getAsJsonObject("Note");
            Records.add(records, Records.text(note, "StudentName", "Note", "Date"));
            for (JsonElement comment : note.getAsJsonArray("Comments")) {
                Records.add(records, Records.text(comment.getAsJsonObject(), "Name", "Comment", "Date"));
            }
        });
    }
}
