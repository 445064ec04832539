/*
 * Checks the notice lists for each kind of user. Covered are the admin's paged Announcements, a
 * teacher's class notices under the Create and list tabs, the notices of a teacher picked by the
 * admin, a parent's notices through FragmentHolderActivity, and the parent dashboard. Rows are
 * read by binding fresh view holders, and titles are compared as one list string such as "[a, b]".
 * Deletion goes from the list to the details screen and back: the details screen finishes, and its
 * result is handed to the list by hand, after which the list reloads. The last test leaves screens
 * before their request is answered.
 */
package com.welvemex.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.ui.FragmentHolderActivity;
import com.welvemex.ui.NoticeDashboardTabActivity;
import com.welvemex.ui.NoticeSeenActivity;
import com.welvemex.ui.NoticeTabActivity;
import com.welvemex.ui.ViewDetailsActivity;
import com.welvemex.utils.SessionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoticeListTest extends NoticeTest {

    /** The admin's Announcements: the school's notices newest first, page by page; legend; details; delete. */
    @Test
    public void adminPagesTheSchoolsNoticesOpensOneAndDeletesIt() {
        NoticeTabActivity tabs = open(NoticeTabActivity.class, clickEntry(signIn("admin"), "Announcements"));
        RecyclerView list = tabs.findViewById(R.id.recyclerView);
        // The first page holds 20 notices; the admin view hides the tab layout because only one
        // list is shown.
        idleUntil(() -> count(list) == 20);
        assertEquals(View.GONE, tabs.findViewById(R.id.tab_layout).getVisibility());
        assertEquals("Inter-school quiz team", title(list, 0));
        // Scrolling to the end asks for page two, and it brings the 2 remaining notices, 20 + 2 =
        // 22. The last one, "Welcome back", is the oldest because the list runs newest first.
        scrollToEnd(list);
        idleUntil(() -> count(list) == 22);
        assertEquals("Welcome back", title(list, 21));

        // Menu item 1 on the list opens the legend dialog; "Save to Calender" is matched exactly
        // as the app spells it.
        shadowOf(tabs).clickMenuItem(1);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Save to Calender"));

        row(list, 0).performClick();
        Intent details = shadowOf(tabs).getNextStartedActivity();
        // The details intent carries the notice id under WORK_ID, and row 0 is notice 22.
        assertEquals(22, details.getIntExtra("welvemex.intent.extra.WORK_ID", 0));
        ViewDetailsActivity screen = open(ViewDetailsActivity.class, details);
        // On the details screen, menu item 1 asks to delete, and the dialog's positive button
        // confirms it.
        shadowOf(screen).clickMenuItem(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(screen::isFinishing);
        // Robolectric does not return an activity result by itself, so the result code and intent
        // of the finished screen are passed back to the list. The list's reload depends on this.
        shadowOf(tabs).receiveResult(details, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // With notice 22 gone, the reload is back to one page of 20, and the next newest notice,
        // "Mathematics quiz", moves to the top.
        idleUntil(() -> count(list) == 20 && title(list, 0).equals("Mathematics quiz"));
    }

    /** A teacher's own notices of a class, a teacher the admin picked, one parent's, the empty list, a refused call. */
    @Test
    public void listsTheNoticesOfATeacherOrOfAParent() {
        signIn("t.rao");
        // Period 1 is odd, so fromTimetable sends class 1, "6-A". Tab 0 is the Create tab, and tab
        // 1 must be selected before the list loads.
        NoticeTabActivity tabs = open(NoticeTabActivity.class, fromTimetable(1));
        TabLayout tabLayout = tabs.findViewById(R.id.tab_layout);
        assertEquals("Create", tabLayout.getTabAt(0).getText());
        tabLayout.getTabAt(1).select();
        idleUntil(() -> titles(tabs).equals("[Mathematics quiz, Field trip to the science centre]"));

        signIn("admin");
        // An admin who passes "AdminTeacherNotice" sees the notices of the chosen teacher's period
        // 2 (class 7-B).
        NoticeTabActivity picked = open(NoticeTabActivity.class, fromTimetable(2).putExtra("extra_activity_from", "AdminTeacherNotice"));
        idleUntil(() -> titles(picked).equals("[Mathematics unit test]"));

        // The parent list runs inside FragmentHolderActivity, keyed by the frag_tag, with the
        // parent id sent as a string.
        FragmentHolderActivity parent = open(FragmentHolderActivity.class, new Intent().putExtra("welvemex.intent.extra.frag_tag",
                "PreviousNoticeFragment").putExtra("welvemex.intent.extra.PARENT_ID", "22"));
        // Only the start of the list is compared because the page holds 20 titles; "Mathematics
        // quiz" is not among this parent's notices.
        idleUntil(() -> titles(parent).startsWith("[Inter-school quiz team, Half-yearly exams, Teachers' Day, Mathematics unit test,"));
        assertEquals(20, count(parent.findViewById(R.id.recyclerView)));
        assertFalse(titles(parent).contains("Mathematics quiz"));
        row(parent.findViewById(R.id.recyclerView), 0).performClick();
        Intent details = shadowOf(parent).getNextStartedActivity();
        ViewDetailsActivity screen = open(ViewDetailsActivity.class, details);
        shadowOf(screen).clickMenuItem(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(screen::isFinishing);
        // The parent list reloads from the returned result just as the Announcements list does,
        // and the deleted quiz drops off its top.
        shadowOf(parent).receiveResult(details, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idleUntil(() -> titles(parent).startsWith("[Half-yearly exams, Teachers' Day, Mathematics unit test,"));
        assertFalse(titles(parent).contains("Mathematics quiz"));

        signIn("t.mehta");
        NoticeTabActivity none = open(NoticeTabActivity.class, fromTimetable(4));
        ((TabLayout) none.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The empty-list layout may not be inflated yet, so its lookup is null-checked before its
        // visibility is read.
        idleUntil(() -> none.findViewById(R.id.layout_no_record) != null
                && none.findViewById(R.id.layout_no_record).getVisibility() == View.VISIBLE);
        assertEquals("Notice not found.", ((TextView) none.findViewById(R.id.txt_empty)).getText().toString());

        // Saving the user "stale" replaces the session that the next request sends. Selecting tab
        // 0 and then tab 1 forces a new request, and the server refuses it with its session
        // message.
        SessionUtils.saveUser(none, "stale", new JsonObject());
        ((TabLayout) none.findViewById(R.id.tab_layout)).getTabAt(0).select();
        ((TabLayout) none.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idleUntil(() -> "Session expired. Please sign in again.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A parent's notices from "Notices and Homework": the child's, page by page; a tap opens one and marks it seen. */
    @Test
    public void parentReadsTheChildsNotices() {
        // The parent's dashboard is opened through the intent of its "Notices and Homework" entry.
        NoticeDashboardTabActivity host = open(NoticeDashboardTabActivity.class, clickEntry(signIn("p.sharma"), "Notices and Homework"));
        RecyclerView list = host.findViewById(R.id.mRecyclerView);
        idleUntil(() -> count(list) == 20);
        // The dashboard shows only the child's notices, so "Mathematics unit test", which another
        // teacher's period holds, is absent.
        assertTrue(titles(list).startsWith("[Inter-school quiz team, Mathematics quiz, Half-yearly exams,"));
        assertFalse(titles(list).contains("Mathematics unit test"));
        scrollToEnd(list);
        // Page two adds a single notice, 20 + 1 = 21.
        idleUntil(() -> count(list) == 21);
        assertEquals("Welcome back", title(list, 20));

        row(list, 0).performClick();
        Intent quiz = shadowOf(host).getNextStartedActivity();
        // For a date-only value, the tapped row sends the notice's date as the selected date.
        assertEquals("Sep 22, 2026", quiz.getStringExtra("welvemex.intent.extra.SELECTED_DATE"));
        ViewDetailsActivity notice = open(ViewDetailsActivity.class, quiz);
        assertEquals("Riya and Zoya represent the school at the inter-school quiz.\n", text(notice.findViewById(R.id.txtContent)));
        // A date with its time is passed on as it is, not the date of the notice opened before.
        row(list, 2).performClick();
        assertEquals("09/07/2026 11:30:00 AM", shadowOf(host).getNextStartedActivity().getStringExtra("welvemex.intent.extra.SELECTED_DATE"));
        // Parents are not shown the "sent to" block on the details screen.
        assertEquals(View.GONE, notice.findViewById(R.id.mTxtSendTo).getVisibility());
        signIn("admin");
        // The parent's tap marked notice 22 seen, so the admin's seen list is expected to start
        // with "Riya Sharma".
        NoticeSeenActivity seen = open(NoticeSeenActivity.class, new Intent().putExtra("welvemex.intent.extra.ID", 22));
        idleUntil(() -> text(seen.findViewById(R.id.layoutNoticeSeen)).startsWith("Riya Sharma  "));
    }

    /** The notices of a parent's dashboard and of a parent picked by id, left before the server answers: its answer lands on nothing. */
    @Test
    public void noticeListsLeftBeforeTheServerAnswersLetTheAnswerGo() throws IOException {
        Intent notices = clickEntry(signIn("p.sharma"), "Notices and Homework");
        // The dashboard is built from the same intent its entry sends, and it is left while its
        // request is still unanswered.
        leaveBeforeTheAnswers(1, () -> Robolectric.buildActivity(NoticeDashboardTabActivity.class, notices).setup());
        Intent parents = new Intent().putExtra("welvemex.intent.extra.frag_tag", "PreviousNoticeFragment")
                .putExtra("welvemex.intent.extra.PARENT_ID", "22");
        // The parent list by id gets the same check, through FragmentHolderActivity with PARENT_ID
        // "22".
        leaveBeforeTheAnswers(1, () -> Robolectric.buildActivity(FragmentHolderActivity.class, parents).setup());
    }

    /**
     * Returns the titles of the screen's recyclerView, or "[]" while that view does not exist yet.
     */
    private static String titles(android.app.Activity screen) {
        return titles((RecyclerView) screen.findViewById(R.id.recyclerView));
    }

    private static String titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // The null check lets titles() return "[]" instead of throwing, so idleUntil can keep
        // polling until the list is inflated.
        for (int i = 0; list != null && i < count(list); i++) {
            titles.add(title(list, i));
        }
        return titles.toString();
    }
}
