/*
 * Drives the notification inbox and the push router through to every screen a notification can
 * open, and checks the titles, rows and toasts those screens show for the admin, a parent and a
 * teacher. Each test signs in through inbox, which returns once the first page has loaded. It then
 * either taps an inbox row with tap or gives the router a push type, record id and student id with
 * push. Both return the intent that was started, which open turns into the target screen. The row
 * positions passed to tap follow the order in which the server returns each user's inbox, so
 * changing that data moves them.
 */
package com.welvemex.notification;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvemex.R;
import com.welvemex.ui.AdminNoteCommentActivity;
import com.welvemex.ui.AdminNoteDetailActivity;
import com.welvemex.ui.AdminWaningCardActivity;
import com.welvemex.ui.AppointmentListActivity;
import com.welvemex.ui.FragmentHolderActivity;
import com.welvemex.ui.LeaveApplicationsActivity;
import com.welvemex.ui.NotificationActivity;
import com.welvemex.ui.NotificationViewActivity;
import com.welvemex.ui.ViewDetailsActivity;
import com.welvemex.ui.WarningCardDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NotificationTargetsTest extends NotificationTest {

    /**
     * The admin approves one waiting card and rejects the other, which empties the approval list.
     * Inbox rows 0 and 1 then open the two cards, each ending in its new status.
     */
    @Test
    public void adminApprovesAndRejectsTheCardsWaitingAndTheCardsShowTheirStatus() {
        NotificationActivity inbox = inbox("admin");
        // The approval screen is reached through the router with the WCardApproval push type, not
        // from the inbox. It lists both waiting cards, the warning card first.
        AdminWaningCardActivity approval = open(AdminWaningCardActivity.class, push("WCardApproval", "3", "102"));
        assertEquals("Card Approval", title(approval));
        assertEquals(Arrays.asList("Warning card\nArjun Nair\n6-A\nHomework not done this week.\nKiran Rao\n04/14/2026",
                "Appreciation card\nZoya Khan\n7-B\nHelped organise the library.\nKiran Rao\n04/15/2026"), records(approval));
        // Child 1 of the list is a LinearLayout whose first child approves the card. Once that row
        // is gone, child 1 is the remaining card's row, and its second child rejects it.
        LinearLayout list = approval.findViewById(R.id.records);
        ((LinearLayout) list.getChildAt(1)).getChildAt(0).performClick();
        // The wait is on the child count, so the toast is read only after the answer has removed
        // the row.
        idleUntil(() -> list.getChildCount() == 2);
        assertEquals("The card is approved.", ShadowToast.getTextOfLatestToast());
        ((LinearLayout) list.getChildAt(1)).getChildAt(1).performClick();
        idleUntil(() -> list.getChildCount() == 1);
        // With both cards handled, the list falls back to its single no-record text.
        assertEquals(Collections.singletonList("No records found."), records(approval));

        // The detail screen fetches the card when it opens, so it shows the status set above, even
        // though the inbox was loaded before the approvals.
        WarningCardDetailActivity card = open(WarningCardDetailActivity.class, tap(inbox, 0));
        assertEquals("Warning Card", title(card));
        assertEquals(Collections.singletonList("Arjun Nair\n6-A\nHomework not done this week.\nKiran Rao\n04/14/2026\nApproved"), records(card));
        card = open(WarningCardDetailActivity.class, tap(inbox, 1));
        assertEquals("Appreciation Card", title(card));
        assertEquals("Zoya Khan\n7-B\nHelped organise the library.\nKiran Rao\n04/15/2026\nRejected", records(card).get(0));
    }

    /**
     * Each inbox position or push type leads to one target screen, first for the parent and then
     * for the admin.
     */
    @Test
    public void eachTargetShowsTheRecordsItIsOpenedFor() {
        NotificationActivity inbox = inbox("p.sharma");
        assertEquals(Collections.singletonList("Riya needs to bring her maths book every day.\nVikram Sharma\nWe will make sure of it.\n04/13/2026"),
                records(open(AdminNoteCommentActivity.class, tap(inbox, 2))));
        assertEquals(Collections.singletonList("Asha Verma (Principal)\nRiya's progress\n04/20/2026 10:30AM\nConfirmed"),
                records(open(AppointmentListActivity.class, tap(inbox, 4))));
        // Notice and Work pushes both go to the same view screen, which shows the one record their
        // id names.
        NotificationViewActivity notice = open(NotificationViewActivity.class, push("Notice", "1", "101"));
        assertEquals("Notice", title(notice));
        assertEquals("Welcome back\n04/01/2026\nThe new session starts on Wednesday, 1 April.", records(notice).get(0));
        assertEquals("Number system\n04/06/2026 09:00:00\nSolve the exercise on number system in the textbook.",
                records(open(NotificationViewActivity.class, push("Work", "1", "101"))).get(0));
        // An id that matches no notice still starts the screen. The screen reports the missing
        // notice with a toast once its call answers, which is why the test waits for the toast.
        open(NotificationViewActivity.class, push("Notice", "99", "101"));
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The notice was not found.", ShadowToast.getTextOfLatestToast());

        inbox = inbox("admin");
        assertEquals(Arrays.asList("Riya Sharma\nRiya needs to bring her maths book every day.\n04/13/2026", "Vikram Sharma\nWe will make sure of it.\n04/13/2026"),
                records(open(AdminNoteDetailActivity.class, push("ParentNoteComment", "1", "101"))));
        // For the admin, inbox rows 2 and 3 open the same fragment holder, each showing the one
        // leave application it names.
        assertEquals(Collections.singletonList("Riya Sharma\n04/16/2026\n04/17/2026\nFever\nApproved"), records(open(FragmentHolderActivity.class, tap(inbox, 2))));
        assertEquals(Collections.singletonList("Kiran Rao\n04/22/2026\n04/23/2026\nConference\nApproved"), records(open(FragmentHolderActivity.class, tap(inbox, 3))));
        assertEquals(1, records(open(AdminNoteCommentActivity.class, tap(inbox, 4))).size());
        // Admin Notes, opened from the dashboard, lists every note. The ParentNoteComment push
        // above lists one note together with its comment.
        Intent notes = clickEntry(signIn("admin"), "Admin Notes");
        assertEquals(Arrays.asList("Riya Sharma\nRiya needs to bring her maths book every day.\n04/13/2026", "Zoya Khan\nZoya did very well in the library week.\n04/15/2026"),
                records(open(FragmentHolderActivity.class, notes)));
    }

    /** A tapped notice, work or leave notification opens the record its message names, for a parent and a teacher. */
    @Test
    public void aNotificationOpensTheRecordItsMessageNames() {
        // Choosing All and waiting for all 15 rows makes later positions such as 13 available
        // before they are tapped.
        NotificationActivity inbox = inbox("p.sharma");
        filter(inbox, 0, 15);
        // shownTitle and leaves open the target and wait for its text, because each screen fills
        // its text only after its call answers.
        assertEquals("Sports trials", shownTitle(tap(inbox, 0)));
        assertEquals("Fractions", shownTitle(tap(inbox, 7)));
        assertEquals("Riya Sharma: 04/16/2026 to 04/17/2026, Fever (Approved)", leaves(tap(inbox, 13)));
        inbox = inbox("t.rao");
        filter(inbox, 0, 6);
        assertEquals("Teachers' Day", shownTitle(tap(inbox, 2)));
        assertEquals("Fractions project", shownTitle(tap(inbox, 5)));
        assertEquals("Kiran Rao: 04/22/2026 to 04/23/2026, Conference (Approved)", leaves(tap(inbox, 4)));
        // No toast was shown along the way, so none of the taps ended in a lookup that failed.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /**
     * Opens the details screen and returns its title once the title is not empty. An empty title
     * means the record has not loaded yet.
     */
    private static String shownTitle(Intent intent) {
        TextView title = open(ViewDetailsActivity.class, intent).findViewById(R.id.txtTitleDetail);
        idleUntil(() -> title.getText().length() > 0);
        return title.getText().toString();
    }

    /**
     * Does the same as shownTitle for the leave screen's single text view, which the test compares
     * as a whole.
     */
    private static String leaves(Intent intent) {
        TextView leaves = open(LeaveApplicationsActivity.class, intent).findViewById(R.id.txtLeaveApplications);
        idleUntil(() -> leaves.getText().length() > 0);
        return leaves.getText().toString();
    }
}
