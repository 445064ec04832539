/*
 * One form serves three modes chosen by two flags: reply to a comment, edit a comment, or edit a
 * reply. onCreate reads the extras, sets the title, and shows the author and the text being
 * answered or edited; for edits it also puts that text into the field. Send checks that the
 * trimmed text is not empty and posts it with both flags to replyComment, whose answer shows a
 * toast and closes the screen.
 */
package com.welvemex.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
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
 * Replies to a comment, or edits a comment or a reply, opened from CommentActivity; Send posts
 * replyComment and closes, and CommentActivity reloads its thread. Extras:
 * "welvemex.intent.extra.comment_from" (boolean: true to reply, false to edit the comment),
 * "welvemex.intent.extra.is_subcomment" (boolean: edit a reply), "welvemex.intent.extra.name" and
 * "welvemex.intent.extra.comment_name" (author and text), AppUtils.EXTRA_PHOTO_PATH,
 * "welvemex.intent.extra.CALL_FROM" ("work"/"notice"), "welvemex.intent.extra.dbcon",
 * "welvemex.intent.extra.ID" (the comment's id or the reply's SubId, String),
 * "welvemex.intent.extra.is_admin" (boolean) and "welvemex.intent.extra.TEACHER_ID" (String).
 */
public class ReplyCommentActivity extends BaseActivity {

    private boolean isReply;
    private boolean isSubComment;
    private String name;
    private String commentText;
    private String photoPath;
    private String commentOn;
    private String dbConnection;
    private String commentId;
    private boolean isAdmin;
    private String teacherId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reply_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras an empty Bundle is read instead, so every boolean comes out false (edit a
        // comment) and every String null.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        isReply = extras.getBoolean("welvemex.intent.extra.comment_from");
        isSubComment = extras.getBoolean("welvemex.intent.extra.is_subcomment");
        name = extras.getString("welvemex.intent.extra.name");
        commentText = extras.getString("welvemex.intent.extra.comment_name");
        photoPath = extras.getString(AppUtils.EXTRA_PHOTO_PATH);
        commentOn = extras.getString("welvemex.intent.extra.CALL_FROM");
        // The caller's DbCon is used when given; without it the session's DbCon is used.
        dbConnection = extras.getString("welvemex.intent.extra.dbcon", SessionUtils.getDbCon(this));
        commentId = extras.getString("welvemex.intent.extra.ID");
        isAdmin = extras.getBoolean("welvemex.intent.extra.is_admin");
        teacherId = extras.getString("welvemex.intent.extra.TEACHER_ID");

        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        // isReply is checked first, so comment_from true gives "Reply" whatever is_subcomment
        // says. comment_from false with is_subcomment true gives "Edit Reply", and both false give
        // "Edit Comment".
        getSupportActionBar().setTitle(isReply ? "Reply" : isSubComment ? "Edit Reply" : "Edit Comment");

        ((TextView) findViewById(R.id.txtReplyCommentName)).setText(name);
        ((TextView) findViewById(R.id.txtReplyCommentText)).setText(commentText);
        EditText edtReply = findViewById(R.id.edtReplyComment);
        // Edits start from the current text; a reply starts with an empty field.
        if (!isReply) {
            edtReply.setText(commentText);
        }
        findViewById(R.id.btnReplySend).setOnClickListener(v -> {
            // Blank or spaces-only input marks the field with an error and posts nothing; the text
            // that is sent is the trimmed one.
            if (TextUtils.isEmpty(edtReply.getText().toString().trim())) {
                edtReply.setError("Please enter the comment.");
            } else {
                send(edtReply.getText().toString().trim());
            }
        });
    }

    /** Posts the reply, or the new text of the comment or reply. */
    private void send(String text) {
        // The body is built directly, not from ServerCall.body, with DbCon taken from the extras.
        // IsReply and IsSubComment carry the mode, and Id is the comment's id or the reply's
        // SubId.
        JsonObject body = new JsonObject();
        body.addProperty("DbCon", dbConnection);
        body.addProperty("CommentOn", commentOn);
        body.addProperty("Id", commentId);
        body.addProperty("Comment", text);
        body.addProperty("IsReply", isReply);
        body.addProperty("IsSubComment", isSubComment);
        ServerCall.send(this, ServerCall.api(this).replyComment(AppUtils.getToken(this), body), answer -> {
            // The toast follows the mode. finish sits in the answer callback, so the screen stays
            // open until replyComment answers.
            Toast.makeText(this, isReply ? "Reply sent." : "Comment updated.", Toast.LENGTH_SHORT).show();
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
