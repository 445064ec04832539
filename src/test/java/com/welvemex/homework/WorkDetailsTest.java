/*
 * Tests for a single work's details screen and what hangs off it. These tests cover opening by id
 * from a notification, attachment taps that start an image slider, an audio player or a PDF
 * download, the approver's Approve and Reject with results handed back to the list, and a teacher
 * enabling comments and copying a work to another class. Screens started by taps are taken from
 * the shadow's started-intent queue and then built with open.
 */
package com.welvemex.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welvemex.R;
import com.welvemex.ui.CommentActivity;
import com.welvemex.ui.CopySubjectSyllabusActivity;
import com.welvemex.ui.DashboardActivity;
import com.welvemex.ui.FragmentHolderActivity;
import com.welvemex.ui.HomeworkTabActivity;
import com.welvemex.ui.ImageSlideActivtiy;
import com.welvemex.ui.ViewDetailsActivity;
import com.welvemex.ui.WorkSeenActivity;
import com.welvemex.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/**
 * Each test signs in as the role it needs, so later steps run as whoever signed in last.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkDetailsTest extends HomeworkTest {

    private static void tapAttachment(ViewDetailsActivity details, int position) {
        ((ViewGroup) details.findViewById(R.id.mLinearImage)).getChildAt(position).findViewById(position).performClick();
        idleUntil(() -> true);
    }

    private static int status(RecyclerView list, int position) {
        // The shadow drawable reports the resource it was created from, which tells the approved
        // icon from the not-approved one.
        return shadowOf(((ImageView) row(list, position).findViewById(R.id.img_approved_status)).getDrawable()).getCreatedFromResId();
    }

    /** A notification opens a work by id, marks it seen; its images, audio, PDF and solution open from there. */
    @Test
    public void aWorkOpenedByIdShowsItsAttachmentsAndSolution() {
        DashboardActivity dashboard = signIn("p.sharma");
        // This intent carries only the work's id and CALL_FROM "Work", so the screen must fetch
        // the work itself before showing it.
        ViewDetailsActivity details = open(ViewDetailsActivity.class, new Intent(dashboard, ViewDetailsActivity.class)
                .putExtra(EXTRA + "CALL_FROM", "Work").putExtra(EXTRA + "ID", 23));
        idleUntil(() -> text(details, R.id.txtTitleDetail).equals("Poem recitation"));
        assertEquals("Test", text(details, R.id.txtType));
        click(details, R.id.img_copy);
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        // Trimming removes surrounding whitespace, so only the description text is compared.
        assertEquals("Learn the poem Daffodils by heart.", clipboard.getPrimaryClip().getItemAt(0).getText().toString().trim());
        assertEquals("Submit Homework ", text(details, R.id.btnSubmitHomework));

        tapAttachment(details, 3);
        Intent slide = shadowOf(details).getNextStartedActivity();
        // Attachment 3 is the second image, so the slider starts at index 1 and shows the position
        // 1-based: "2 / 2".
        assertEquals(1, slide.getIntExtra(AppUtils.EXTRA_POSITION, -1));
        ImageSlideActivtiy slider = open(ImageSlideActivtiy.class, slide);
        assertEquals(1, ((ViewPager) slider.findViewById(R.id.pagerSlide)).getCurrentItem());
        assertEquals("2 / 2", text(slider, R.id.txtSlidePosition));

        tapAttachment(details, 2);
        // The audio intent starts only after asynchronous work, so peek waits without consuming it
        // and getNext then takes it.
        idleUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent audio = shadowOf(details).getNextStartedActivity();
        assertEquals("audio/*", audio.getType());
        assertEquals(server.baseUrl() + "WorkImages/WMX01/recitation.m4a", audio.getDataString());

        tapAttachment(details, 0);
        File folder = new File(details.getFilesDir(), "WelveMex");
        // No PDF viewer is installed in the test, so after downloading attachment 0 into
        // files/WelveMex the screen shows this toast instead of opening it.
        waitForToast("There is no application to show pdf file");
        assertTrue(new File(folder, "reading.pdf").length() > 0);
        click(details, R.id.textDownload);
        // The solution link downloads its PDF into the same folder.
        idleUntil(() -> new File(folder, "daffodils-answers.pdf").length() > 0);

        signIn("admin");
        WorkSeenActivity seen = open(WorkSeenActivity.class, new Intent().putExtra(EXTRA + "ID", 23));
        // Two students have seen work 23, including the parent who just opened it by id.
        idleUntil(() -> text(seen, R.id.txtWorkSeen).equals("Seen by 2 student(s)"));
    }

    /** The admin's approval list: Approve and Reject on pending works, a decided work read only with who saw it. */
    @Test
    public void theApproverApprovesAndRejectsPendingWorks() {
        DashboardActivity dashboard = signIn("admin");
        FragmentHolderActivity approval = open(FragmentHolderActivity.class, clickEntry(dashboard, "Work Approval"));
        assertEquals("Work Approval", approval.getSupportActionBar().getTitle().toString());
        RecyclerView list = list(approval, R.id.recyclerPreviousWork);
        assertEquals("Percentages", title(list, 0));
        row(list, 0).performClick();
        Intent pending = shadowOf(approval).getNextStartedActivity();
        ViewDetailsActivity details = open(ViewDetailsActivity.class, pending);
        assertEquals("Reject", text(details, R.id.btnCancel));
        click(details, R.id.btnSave);
        waitForToast("Work approved successfully");
        // Approving finishes the details screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        // The approval list refreshes only when handed the result, so that is done by hand here.
        shadowOf(approval).receiveResult(pending, Activity.RESULT_OK, null);
        idleUntil(() -> status(list, 0) == R.drawable.ic_approved);
        row(list, 2).performClick();
        Intent second = shadowOf(approval).getNextStartedActivity();
        // Row 2 is rejected through the same result path, and its icon turns to not-approved.
        details = open(ViewDetailsActivity.class, second);
        click(details, R.id.btnCancel);
        waitForToast("Work rejected successfully");
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        shadowOf(approval).receiveResult(second, Activity.RESULT_OK, null);
        idleUntil(() -> status(list, 2) == R.drawable.ic_not_approved);
        row(list, 3).performClick();
        details = open(ViewDetailsActivity.class, shadowOf(approval).getNextStartedActivity());
        // Row 3 is already decided, so it opens read-only with no Approve button.
        assertEquals(View.GONE, details.findViewById(R.id.btnSave).getVisibility());
        click(details, R.id.imgStudyLink);
        assertEquals("https://en.wikipedia.org/wiki/I_Wandered_Lonely_as_a_Cloud", shadowOf(details).getNextStartedActivity().getDataString());
        // Menu item 3 of a decided work opens the list of students who have seen it.
        shadowOf(details).clickMenuItem(3);
        Intent seenBy = shadowOf(details).getNextStartedActivity();
        assertEquals(WorkSeenActivity.class.getName(), seenBy.getComponent().getClassName());
        WorkSeenActivity seen = open(WorkSeenActivity.class, seenBy);
        idleUntil(() -> text(seen, R.id.txtWorkSeen).equals("Seen by 1 student(s)"));
        assertTrue(((ListView) seen.findViewById(R.id.listSeen)).getAdapter().getItem(0).toString().startsWith("Arjun Nair"));

        signIn("t.mehta");
        // The same pending intent, opened by a teacher who is not an approver, is refused with a
        // toast and the screen stays open.
        ViewDetailsActivity notApprover = open(ViewDetailsActivity.class, pending);
        click(notApprover, R.id.btnSave);
        waitForToast("Only an admin or the coordinator approves works.");
        assertFalse(notApprover.isFinishing());
    }

    /** A teacher turns on a work's comments and copies the work to another class of theirs. */
    @Test
    public void aTeacherEnablesCommentsAndCopiesAWorkToAnotherClass() {
        DashboardActivity dashboard = signIn("t.rao");
        HomeworkTabActivity work = open(HomeworkTabActivity.class, workOfClass(dashboard));
        TabLayout tabs = work.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        row(list(work, R.id.recyclerPreviousWork), 1).performClick();
        ViewDetailsActivity details = open(ViewDetailsActivity.class, shadowOf(work).getNextStartedActivity());
        // While comments are off, menu item 2 asks for confirmation to turn them on.
        shadowOf(details).clickMenuItem(2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("Comment enable for this homework successfully.");

        tabs.getTabAt(0).select();
        tabs.getTabAt(1).select();
        // Switching tabs reloads the list, so the reopened work carries its enabled comments.
        idleUntil(() -> true);
        row(list(work, R.id.recyclerPreviousWork), 1).performClick();
        details = open(ViewDetailsActivity.class, shadowOf(work).getNextStartedActivity());
        shadowOf(details).clickMenuItem(2);
        Intent comments = shadowOf(details).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        // Now the same menu item opens the work's comments directly; the second row is work 22.
        assertEquals(22, comments.getIntExtra(EXTRA + "WORK_ID", 0));

        click(details, R.id.txtCopyHomework);
        CopySubjectSyllabusActivity copy = open(CopySubjectSyllabusActivity.class, shadowOf(details).getNextStartedActivity());
        ListView classes = copy.findViewById(R.id.listClasses);
        idleUntil(() -> classes.getAdapter() != null);
        // The copy screen lists only the teacher's other classes, here 7-B Mathematics at the top.
        assertEquals("7-B Mathematics", classes.getAdapter().getItem(0));
        classes.setItemChecked(0, true);
        click(copy, R.id.btnCopy);
        waitForToast("Work copied successfully.");

        // putExtra replaces the earlier values, so this opens the Work screen for teacher-class 2,
        // 7-B.
        HomeworkTabActivity other = open(HomeworkTabActivity.class, workOfClass(dashboard)
                .putExtra(EXTRA + "TEACHER_CLASS_ID", 2).putExtra(EXTRA + "CLASS_NAME", "7-B"));
        ((TabLayout) other.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The copied work now heads the list of 7-B.
        assertEquals("Revision", title(list(other, R.id.recyclerPreviousWork), 0));
    }
}
