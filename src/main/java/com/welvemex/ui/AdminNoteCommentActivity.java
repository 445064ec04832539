/*
 * Loads one student's admin-note comments through Records.load. It passes the call, the records
 * container inherited from PlainListActivity, the answer's "Comments" array key and the fields to
 * show for each entry.
 */
package com.welvemex.ui;

import android.os.Bundle;

import com.welvemex.R;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.Records;
import com.welvemex.utils.ServerCall;

/**
 * The comments on the admin notes of one student (STUDENT_ID, a String). Opened from
 * notifications of type 5 and 14.
 */
public class AdminNoteCommentActivity extends PlainListActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_records;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read as a String extra; an int put under this key reads as null, and the request then
        // carries a null StudentId.
        String studentId = getIntent().getStringExtra("welvemex.intent.extra.STUDENT_ID");
        getSupportActionBar().setTitle(AppUtils.formatTitle("Admin Note"));
        Records.load(this, ServerCall.api(this).getAdminNoteComments(AppUtils.getToken(this), ServerCall.body(this, "StudentId", studentId)),
                records, "Comments", "Note", "Name", "Comment", "Date");
    }
}
