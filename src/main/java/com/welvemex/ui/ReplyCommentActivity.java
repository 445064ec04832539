package com.welvemex.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;

/**
 * Replies to a comment, or edits a comment or a reply, opened from CommentActivity. Extras:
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
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        isReply = extras.getBoolean("welvemex.intent.extra.comment_from");
        isSubComment = extras.getBoolean("welvemex.intent.extra.is_subcomment");
        name = extras.getString("welvemex.intent.extra.name");
        commentText = extras.getString("welvemex.intent.extra.comment_name");
        photoPath = extras.getString(AppUtils.EXTRA_PHOTO_PATH);
        commentOn = extras.getString("welvemex.intent.extra.CALL_FROM");
        dbConnection = extras.getString("welvemex.intent.extra.dbcon");
        commentId = extras.getString("welvemex.intent.extra.ID");
        isAdmin = extras.getBoolean("welvemex.intent.extra.is_admin");
        teacherId = extras.getString("welvemex.intent.extra.TEACHER_ID");

        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle(isReply ? "Reply" : isSubComment ? "Edit Reply" : "Edit Comment");

        ((TextView) findViewById(R.id.txtReplyCommentName)).setText(name);
        ((TextView) findViewById(R.id.txtReplyCommentText)).setText(commentText);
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
