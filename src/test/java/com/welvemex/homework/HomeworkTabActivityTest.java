package com.welvemex.homework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.welvemex.Fragment.PreviousHomeworkFragment;
import com.welvemex.R;
import com.welvemex.ui.DashboardActivity;
import com.welvemex.ui.FragmentHolderActivity;
import com.welvemex.ui.HomeworkTabActivity;
import com.welvemex.ui.PreviewActivity;
import com.welvemex.ui.ViewDetailsActivity;
import com.welvemex.ui.widget.LegendDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HomeworkTabActivityTest extends HomeworkTest {

    @Test
    public void adminSeesTheClassesPreviousWorksInPagesOf20WithTheLegend() {
        DashboardActivity dashboard = signIn("admin");
        HomeworkTabActivity work = open(HomeworkTabActivity.class, workOfClass(dashboard));
        assertEquals("Work - 6-A", work.getSupportActionBar().getTitle().toString());
        assertEquals(View.GONE, work.findViewById(R.id.tab_layout).getVisibility());
        RecyclerView list = list(work, R.id.recyclerPreviousWork);
        assertEquals(20, count(list));
        assertEquals("Fractions project", title(list, 0));
        list.scrollBy(0, 100000);
        idleUntil(() -> count(list) > 20);
        assertEquals(23, count(list));

        shadowOf(work).clickMenuItem(1);
        idleUntil(() -> work.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LegendDialog));
    }

    @Test
    public void teacherCreatesATestWithAnImageThatThenShowsInPrevious() throws Exception {
        HomeworkTabActivity work = open(HomeworkTabActivity.class, workOfClass(signIn("t.rao")));
        TabLayout tabs = work.findViewById(R.id.tab_layout);
        assertEquals("CREATE", tabs.getTabAt(0).getText());
        assertEquals("PREVIOUS", tabs.getTabAt(1).getText());
        idleUntil(() -> text(work, R.id.txtSubject).equals("Subject: Mathematics"));
        click(work, R.id.btnSend);
        assertEquals("Enter the title", ((EditText) work.findViewById(R.id.edtTitle)).getError().toString());

        click(work, R.id.rbTest);
        ((EditText) work.findViewById(R.id.edtTitle)).setText("Mental maths");
        ((EditText) work.findViewById(R.id.edtDescription)).setText("Tables of 12 to 15.");
        File chart = new File(work.getCacheDir(), "chart.png");
        Files.write(chart.toPath(), new byte[]{1, 2, 3});
        click(work, R.id.btnAttach);
        Intent pick = shadowOf(work).getNextStartedActivity();
        shadowOf(work).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chart)));
        assertEquals("1 image(s)", text(work, R.id.txtAttachments));

        click(work, R.id.btnPreview);
        PreviewActivity preview = open(PreviewActivity.class, shadowOf(work).getNextStartedActivity());
        assertEquals("Mental maths", text(preview, R.id.txtTitleDetail));
        assertEquals("Mathematics", text(preview, R.id.txtSubject));
        assertEquals("6-A Kiran Rao 6-A", text(preview, R.id.txtClass) + " " + text(preview, R.id.txtTeacher) + " " + text(preview, R.id.dummyNoticeFor));

        work.onBackPressed();
        assertEquals("Discard this work?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(work.isFinishing());

        click(work, R.id.btnSend);
        idleUntil(() -> tabs.getSelectedTabPosition() == 1);
        RecyclerView list = list(work, R.id.recyclerPreviousWork);
        assertEquals("Mental maths", title(list, 0));
        try (InputStream stored = new URL(server.baseUrl() + "WorkImages/WMX01/28-1-chart.png").openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3}, stored.readAllBytes());
        }
    }

    @Test
    public void inactiveWorksAreFilteredAndRestored() {
        HomeworkTabActivity work = open(HomeworkTabActivity.class, workOfClass(signIn("t.rao")));
        ((TabLayout) work.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView list = list(work, R.id.recyclerPreviousWork);
        assertEquals("Inactive Homework", pick(work, R.id.fab, 1));
        idleUntil(() -> count(list) == 1);
        assertEquals("Old revision sheet", title(list, 0));

        row(list, 0).findViewById(R.id.img_approved_status).performClick();
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return work.findViewById(R.id.relative_no_record).getVisibility() == View.VISIBLE;
        });
        assertEquals("Work not found.", text(work, R.id.empty_text));
    }

    /** The works left before the server answers, and a restore confirmed as the user leaves: nothing lands on the gone list. */
    @Test
    public void aListLeftBeforeItsAnswersReloadsNothing() throws IOException {
        Intent admins = workOfClass(signIn("admin"));
        leaveBeforeTheAnswers(1, () -> Robolectric.buildActivity(HomeworkTabActivity.class, admins).setup());

        ActivityController<HomeworkTabActivity> screen = Robolectric.buildActivity(HomeworkTabActivity.class, workOfClass(signIn("t.rao"))).setup();
        HomeworkTabActivity work = screen.get();
        ((TabLayout) work.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView list = list(work, R.id.recyclerPreviousWork);
        pick(work, R.id.fab, 1);
        idleUntil(() -> count(list) == 1);
        row(list, 0).findViewById(R.id.img_approved_status).performClick();
        idleUntil(() -> work.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void aChangeMadeInTheDetailsRefreshesTheList() {
        HomeworkTabActivity work = open(HomeworkTabActivity.class, workOfClass(signIn("t.rao")));
        ((TabLayout) work.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView list = list(work, R.id.recyclerPreviousWork);
        row(list, 0).performClick();
        Intent details = shadowOf(work).getNextStartedActivity();
        ViewDetailsActivity pending = open(ViewDetailsActivity.class, details);
        assertEquals("Update", text(pending, R.id.btnSave));
        ((EditText) pending.findViewById(R.id.edtContent)).setText("Make a fraction wall.");
        click(pending, R.id.btnSave);
        idleUntil(pending::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pending).getResultCode());
        shadowOf(work).receiveResult(details, Activity.RESULT_OK, null);
        idleUntil(() -> ((TextView) row(list, 0).findViewById(R.id.txt_work_description)).getText().toString().equals("Make a fraction wall."));

        row(list, 0).performClick();
        details = shadowOf(work).getNextStartedActivity();
        ViewDetailsActivity delete = open(ViewDetailsActivity.class, details);
        shadowOf(delete).clickMenuItem(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(delete::isFinishing);
        shadowOf(work).receiveResult(details, Activity.RESULT_OK, null);
        idleUntil(() -> count(list) == 20 && title(list, 0).equals("Revision"));
    }

    /** An admin's "+" work is given at once; a student's report lists the works due by tomorrow not submitted. */
    @Test
    public void aStudentsPendingReportHoldsTheWorksDueByTomorrow() {
        DashboardActivity dashboard = signIn("admin");
        HomeworkTabActivity work = open(HomeworkTabActivity.class, workOfClass(dashboard));
        list(work, R.id.recyclerPreviousWork);
        shadowOf(work).clickMenuItem(2);
        Intent add = shadowOf(work).getNextStartedActivity();
        for (int days = 1; days <= 2; days++) {
            FragmentHolderActivity form = open(FragmentHolderActivity.class, add);
            ((EditText) form.findViewById(R.id.edtTitle)).setText("Due in " + days + " day(s)");
            ((EditText) form.findViewById(R.id.edtDescription)).setText("Learn a table.");
            click(form, R.id.txtDueDate);
            Calendar due = Calendar.getInstance();
            due.add(Calendar.DAY_OF_YEAR, days);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idleUntil(() -> true);
            click(form, R.id.btnSend);
            idleUntil(form::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        }

        FragmentHolderActivity report = open(FragmentHolderActivity.class, new Intent(dashboard, FragmentHolderActivity.class)
                .putExtra(EXTRA + "frag_tag", PreviousHomeworkFragment.TAG).putExtra(EXTRA + "STUDENT_ID", 101)
                .putExtra(EXTRA + "name", "Riya Sharma").putExtra("extra_activity_from", "Admin Student List"));
        assertEquals("Homework - Riya Sharma", report.getSupportActionBar().getTitle().toString());
        RecyclerView list = list(report, R.id.recyclerPreviousWork);
        assertEquals("Due in 1 day(s)", title(list, 0));
        assertEquals("Poem recitation", title(list, 1));
        assertEquals("Simple equations", title(list, 2));
        assertEquals(23, count(list));
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
