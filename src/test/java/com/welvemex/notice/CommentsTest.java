/*
 * Comment thread tests on the quiz notice. A parent opens the thread from the notice's menu, adds
 * a private comment, replies to a comment, and deletes the reply and the comment. Another parent
 * sees only public comments and their own, and cannot delete someone else's. The CommentActivity
 * controllers are kept so the thread can be paused and resumed to reload.
 */
package com.welvemex.notice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welvemex.R;
import com.welvemex.ui.CommentActivity;
import com.welvemex.ui.NoticeDashboardTabActivity;
import com.welvemex.ui.ReplyCommentActivity;
import com.welvemex.ui.ViewDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The thread's intent comes from the notice's menu, so each thread is reached the way a user
 * reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest extends NoticeTest {

    /** A parent reads a notice's thread, comments privately, replies, deletes both; others' comments stay theirs. */
    @Test
    public void parentCommentsRepliesAndDeletes() {
        Intent thread = threadOfQuizNotice("p.sharma");
        // Notice threads use the same WORK_ID extra as work comments; the quiz notice is id 22.
        assertEquals(22, thread.getIntExtra("welvemex.intent.extra.WORK_ID", 0));
        // The controller is kept so that pause and resume can later reload the thread.
        ActivityController<CommentActivity> screen = Robolectric.buildActivity(CommentActivity.class, thread).setup();
        assertEquals("Comments", screen.get().getSupportActionBar().getTitle().toString());
        RecyclerView list = screen.get().findViewById(R.id.mRecyclerView);
        idleUntil(() -> count(list) == 1);
        // The row's text joins every text view with newlines: the comment with its Reply, Update
        // and Delete actions, then its nested reply with Edit and Delete.
        assertEquals("Vikram Sharma\nSep 23, 2026  07:45PM\nRiya is excited! When does the quiz start?\nReply\nUpdate\nDelete\n"
                + "Asha Verma\nAt 10 AM in the school hall.\nEdit\nDelete\n", text(row(list, 0)));

        ((EditText) screen.get().findViewById(R.id.edtAddComment)).setText("Can parents come to watch?");
        ((CheckBox) screen.get().findViewById(R.id.chkIsPublic)).setChecked(false);
        screen.get().findViewById(R.id.imgAddComment).performClick();
        idleUntil(() -> count(list) == 2);

        row(list, 0).findViewById(R.id.textReplyComment).performClick();
        ReplyCommentActivity reply = open(ReplyCommentActivity.class, shadowOf(screen.get()).getNextStartedActivity());
        ((EditText) reply.findViewById(R.id.edtReplyComment)).setText("Thank you!");
        reply.findViewById(R.id.btnReplySend).performClick();
        idleUntil(reply::isFinishing);
        // The thread reloads on resume, which brings in the reply sent from the other screen.
        screen.pause().resume();
        idleUntil(() -> text(row(list, 0)).endsWith("Vikram Sharma\nThank you!\nEdit\nDelete\n"));

        ((ViewGroup) row(list, 0).findViewById(R.id.layoutReplies)).getChildAt(1).findViewById(R.id.textDeleteCommentRep).performClick();
        confirm("Comment deleted successfully.");
        idleUntil(() -> ((ViewGroup) row(list, 0).findViewById(R.id.layoutReplies)).getChildCount() == 1);

        Intent other = threadOfQuizNotice("p.khan");
        ActivityController<CommentActivity> theirs = Robolectric.buildActivity(CommentActivity.class, other).setup();
        RecyclerView otherList = theirs.get().findViewById(R.id.mRecyclerView);
        // The other parent sees two comments: the first parent's public comment and their own, but
        // not the private one.
        idleUntil(() -> count(otherList) == 2);
        assertEquals("Zoya will miss the first practice on Monday.\n", text(row(otherList, 1).findViewById(R.id.txtCommentText)));
        row(otherList, 0).findViewById(R.id.textDeleteComment).performClick();
        // Deleting another parent's comment is refused after the confirmation.
        confirm("You can delete only your own comments.");

        Intent mine = threadOfQuizNotice("p.sharma");
        ActivityController<CommentActivity> again = Robolectric.buildActivity(CommentActivity.class, mine).setup();
        RecyclerView myList = again.get().findViewById(R.id.mRecyclerView);
        // The first parent again sees two comments, the public one and the private one added
        // earlier; the private one is deleted.
        idleUntil(() -> count(myList) == 2);
        row(myList, 1).findViewById(R.id.textDeleteComment).performClick();
        confirm("Comment deleted successfully.");
        idleUntil(() -> count(myList) == 1);
    }

    /** Signs in, opens the quiz notice from "Notices and Homework" and taps its comments item. */
    private Intent threadOfQuizNotice(String parent) {
        NoticeDashboardTabActivity host = open(NoticeDashboardTabActivity.class, clickEntry(signIn(parent), "Notices and Homework"));
        RecyclerView notices = host.findViewById(R.id.mRecyclerView);
        idleUntil(() -> count(notices) > 0);
        // The quiz notice is the first row of the list.
        row(notices, 0).performClick();
        ViewDetailsActivity notice = open(ViewDetailsActivity.class, shadowOf(host).getNextStartedActivity());
        // Menu item 2 of a notice opens its comments; the intent is returned unstarted so the
        // caller builds the screen.
        shadowOf(notice).clickMenuItem(2);
        return shadowOf(notice).getNextStartedActivity();
    }

    /** Says yes to the confirmation and waits for the server's answer. */
    private static void confirm(String toast) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The wait ends only when the latest toast matches the expected answer.
        idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }
}
