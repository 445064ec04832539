package com.welvemex.ui;

import android.os.Bundle;

import com.welvemex.utils.AppUtils;
import com.welvemex.utils.Records;

/**
 * The comments on the admin notes of one student (STUDENT_ID, a String). Opened from
 * notifications of type 5 and 14.
 */
public class AdminNoteCommentActivity extends RecordsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String studentId = getIntent().getStringExtra("welvemex.intent.extra.STUDENT_ID");
        getSupportActionBar().setTitle(AppUtils.formatTitle("Admin Note"));
        Records.load(this, api().getAdminNoteComments(token(), Records.body(this, "StudentId", studentId)),
                records, "Comments", "Note", "Name", "Comment", "Date");
    }
}
