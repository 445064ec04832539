/*
 * Checks the notification inbox. It covers the status filter (Unread, Read, All) together with the
 * title it sets, and the category menu items. A tap marks a row read and starts the screen for the
 * notification's type. The tests also cover a page that failed offline being requested again, the
 * empty inbox, and a refused request. Each started intent is reduced by describe() to the target
 * class and extras, and compared per user in newest-first order.
 */
package com.welvemex.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welvemex.R;
import com.welvemex.ui.NotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest extends NotificationTest {

    @Test
    public void parentFiltersByStatusAndCategoryAndATapMarksANotificationRead() {
        NotificationActivity inbox = inbox("p.sharma");
        // The inbox opens on the Unread filter: 11 rows, with unread rows drawn in bold.
        assertEquals("Notifications(Unread)", title(inbox));
        assertEquals(11, rows(inbox));
        assertEquals("New notice: Sports trials.", row(inbox, 0).getText().toString());
        assertEquals(Typeface.BOLD, row(inbox, 0).getTypeface().getStyle());

        // The Read filter holds 4 notifications, and 11 unread plus 4 read gives the 15 that All
        // shows.
        filter(inbox, 2, 4);
        assertEquals("Notifications(Read)", title(inbox));
        assertEquals("Riya Sharma received an appreciation card.", row(inbox, 0).getText().toString());
        filter(inbox, 0, 15);
        assertEquals("Notifications(All)", title(inbox));

        // The category menus narrow the list: cards to 2 rows, leave to 1, other to 11, and back
        // to all 15.
        shadowOf(inbox).clickMenuItem(R.id.action_cards);
        idleUntil(() -> rows(inbox) == 2);
        shadowOf(inbox).clickMenuItem(R.id.action_leave);
        idleUntil(() -> rows(inbox) == 1);
        assertEquals("Riya Sharma's leave application was approved.", row(inbox, 0).getText().toString());
        shadowOf(inbox).clickMenuItem(R.id.action_other);
        idleUntil(() -> rows(inbox) == 11);
        shadowOf(inbox).clickMenuItem(R.id.action_all);
        idleUntil(() -> rows(inbox) == 15);

        // Tapping the newest row starts the notice screen for notice 9; a cleared typeface or a
        // NORMAL one both mean the row is now read.
        assertEquals("ViewDetailsActivity {CALL_FROM=\"Notice\", ID=9}", describe(tap(inbox, 0)));
        idleUntil(() -> row(inbox, 0).getTypeface() == null || row(inbox, 0).getTypeface().getStyle() == Typeface.NORMAL);
        // After the tap, Read holds 5 rows, with the tapped "Sports trials" notification at the
        // top.
        filter(inbox, 2, 5);
        assertEquals("New notice: Sports trials.", row(inbox, 0).getText().toString());
    }

    @Test
    public void eachTypeOpensItsTargetWithTheExtrasItReads() {
        // Each string is what tapping one of the parent's 15 rows starts, in row order; "nothing"
        // marks a type that starts no activity.
        assertEquals(Arrays.asList(
                "ViewDetailsActivity {CALL_FROM=\"Notice\", ID=9}",
                "FragmentHolderActivity {CALL_FROM=\"Student\", STUDENT_ID=\"101\", card_type=\"W\", frag_tag=\"PreviousWarningCardFragment\"}",
                "FragmentHolderActivity {CALL_FROM=\"Student\", STUDENT_ID=\"101\", card_type=\"A\", frag_tag=\"PreviousWarningCardFragment\"}",
                "AdminNoteCommentActivity {PARENT_ID=\"21\", STUDENT_ID=\"101\"}",
                "FragmentHolderActivity {STUDENT_ID=101, frag_tag=\"StudentAttendanceCalendarFargment\", name=\"Attendance\"}",
                "NoticeDashboardTabActivity {}",
                "AppointmentListActivity {}",
                "ViewDetailsActivity {CALL_FROM=\"Work\", ID=7}",
                "ViewDetailsActivity {CALL_FROM=\"work\", ID=1, extra_activity_from=\"Notification\"}",
                "VideoActivity {ID=1, IS_SCHOOL_VIDEO=true, con_is_video_id=\"annual-day\"}",
                "SubmitHomeworkActivity {Notification_text=\"Please submit the homework: Fractions.\", STUDENT_ID=101, WORK_ID=7}",
                "ViewDetailsActivity {CALL_FROM=\"Work\", ID=1}",
                "SubmitHomeworkActivity {WORK_ID=1}",
                "LeaveApplicationsActivity {}",
                "nothing"), tapAll("p.sharma", 15));
        // The teacher's 6 notifications, mostly other types than the parent's, with cards and
        // notices routed by teacher id.
        assertEquals(Arrays.asList(
                "FragmentHolderActivity {CALL_FROM=\"Teacher\", TEACHER_ID=\"11\", card_type=\"W\", frag_tag=\"PreviousWarningCardFragment\"}",
                "FragmentHolderActivity {CALL_FROM=\"Teacher\", TEACHER_ID=\"11\", card_type=\"A\", frag_tag=\"PreviousWarningCardFragment\"}",
                "ViewDetailsActivity {CALL_FROM=\"Notice\", ID=19}",
                "AppointmentListActivity {}",
                "LeaveApplicationsActivity {}",
                "ViewDetailsActivity {CALL_FROM=\"Work\", ID=24}"), tapAll("t.rao", 6));
        // The admin's 7 notifications; cards and leaves go to the admin's own detail and summary
        // screens.
        assertEquals(Arrays.asList(
                "WarningCardDetailActivity {CALL_FROM=\"Notification\", ID=3, card_type=\"W\"}",
                "WarningCardDetailActivity {CALL_FROM=\"Notification\", ID=4, card_type=\"A\"}",
                "FragmentHolderActivity {STUDENT_ID=101, extra_activity_from=\"Notification\", frag_tag=\"StudentLeaveFragment\"}",
                "FragmentHolderActivity {STUDENT_ID=11, extra_activity_from=\"Notification\", frag_tag=\"TeacherLeaveFragment\"}",
                "AdminNoteCommentActivity {CALL_FROM=\"Notification\", STUDENT_ID=\"101\"}",
                "LeaveApplicationsActivity {}",
                "ViewDetailsActivity {CALL_FROM=\"Notice\", ID=1}"), tapAll("admin", 7));
    }

    /** Shows all of the user's notifications and taps each, newest first. */
    private List<String> tapAll(String user, int count) {
        // Each tap goes through a fresh inbox with All shown, so the rows are read in newest-first
        // order from a list of the expected length.
        NotificationActivity inbox = inbox(user);
        filter(inbox, 0, count);
        List<String> started = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            started.add(describe(tap(inbox, i)));
        }
        return started;
    }

    /** The next page, which could not come offline, comes when the list is next scrolled down to its end. */
    @Test
    public void aPageThatCouldNotComeIsAskedForAgain() {
        NotificationActivity inbox = inbox("p.khan");
        // The first page holds 20 rows.
        assertEquals(20, rows(inbox));
        RecyclerView list = inbox.findViewById(R.id.recyclerNotification);
        // The list is measured and laid out at 480x800 so that it has rows to scroll past.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        online(false);
        // Offline, the page request at the end only shows the no-network toast, and the row count
        // stays at 20.
        list.scrollBy(0, 100_000);
        assertEquals(inbox.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        online(true);
        // RecyclerView only reports a scroll that actually moves, and the list is already at its
        // end. Scrolling up 200 first makes the next scroll down move and reach the end again.
        list.scrollBy(0, -200);
        list.scrollBy(0, 100_000);
        // The retried page brings one more row, 20 + 1 = 21.
        idleUntil(() -> rows(inbox) == 21);
        assertEquals("New notice: Science exhibition.", row(inbox, 20).getText().toString());
    }

    @Test
    public void anEmptyInboxSaysSoAndARefusedCallShowsTheServersMessage() {
        NotificationActivity inbox = inbox("t.mehta");
        // The no-record layout shows, and no rows are listed.
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.relative_no_record).getVisibility());
        assertEquals(0, rows(inbox));

        // An expired token in the "session" preferences makes the next request fail on the server
        // side.
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("Token", "expired").commit();
        // Picking filter 0 sends a new request with the expired token.
        pick(inbox, 0);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Session expired. Please sign in again.", ShadowToast.getTextOfLatestToast());
        // The refusal is shown as the server's toast only: the inbox stays open and empty.
        assertFalse(inbox.isFinishing());
        assertEquals(0, rows(inbox));
    }
}
