/*
 * Opens the per-subject results screen with the extras each caller sends and reads the rows of its
 * tests page. It then checks the toolbar menu, where item 1 adds a test and item 2 downloads a
 * report card; which items exist depends on the user and the origin. Staff rows have a heading
 * line followed by one line per student. A parent's row holds only the child's own mark. Adding a
 * test goes through AddTestActivity and comes back as an activity result, after which the screen
 * rebuilds its page. The download path is followed until a PDF viewer starts on the server's file.
 */
package com.welvemex.performance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welvemex.AppTest;
import com.welvemex.R;
import com.welvemex.ui.AddTestActivity;
import com.welvemex.ui.PerformanceActivity;
import com.welvemex.ui.PerformanceTabActivity;
import com.welvemex.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** One subject's results: a class's, a student's, the term exams, adding a test, the report card. */
@RunWith(RobolectricTestRunner.class)
public class PerformanceTabActivityTest extends AppTest {
    /**
     * This extra switches the screen from tests to term exams, as the value Term shows in
     * staffRules.
     */
    private static final String TYPE = "welvemex.intent.extra.TYPE";

    /**
     * A teacher sees every student's mark for each test. Saving an empty form is refused with a
     * toast. A filled form returns RESULT_OK, which the test hands back so the results screen
     * reloads.
     */
    @Test
    public void teacherSeesTheClassResultsAndAddsATest() {
        signIn("t.rao");
        PerformanceTabActivity screen = results(subject("1", "teacherPerformance"));
        assertEquals(Arrays.asList("Unit Test 1 (04/15/2026), out of 25\nRiya Sharma: 21\nArjun Nair: 18",
                "Unit Test 2 (05/06/2026), out of 25\nRiya Sharma: 23\nArjun Nair: 17"), rows(screen));

        // Item id 1 is the add action. It is started for a result so the screen can reload after a
        // test is saved.
        menu(screen).performIdentifierAction(1, 0);
        Intent add = shadowOf(screen).getNextStartedActivityForResult().intent;
        AddTestActivity form = open(AddTestActivity.class, add);
        form.findViewById(R.id.btnSaveTest).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Enter the test's name and its maximum marks.", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edtTestName)).setText("Unit Test 3");
        ((EditText) form.findViewById(R.id.edtTestDate)).setText("07/01/2026");
        ((EditText) form.findViewById(R.id.edtMaxMarks)).setText("20");
        form.findViewById(R.id.btnSaveTest).performClick();
        idleUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // The form's result is not routed back on its own, so the test delivers it with the
        // original add intent, which is what matches the request.
        shadowOf(screen).receiveResult(add, Activity.RESULT_OK, null);
        // The new test shows as a third row with only its heading, since no marks have been
        // entered for it.
        idleUntil(() -> rows(screen).size() == 3);
        assertEquals("Unit Test 3 (07/01/2026), out of 20", rows(screen).get(2));
    }

    /**
     * A parent sees the child's marks as score/max for each test. The parent then reaches the term
     * results through the dashboard entry. The report card there opens in download mode and hands
     * the PDF to a viewer.
     */
    @Test
    public void parentSeesTheirChildsTestsTermExamsAndReportCard() throws Exception {
        Activity dashboard = signIn("p.sharma");
        assertEquals(Arrays.asList("Unit Test 1 (04/15/2026): 21/25", "Unit Test 2 (05/06/2026): 23/25"),
                rows(results(subject("1", "Dashboard"))));

        // From the dashboard: the term results of a subject, then a term's report card (download mode).
        PerformanceActivity subjects = open(PerformanceActivity.class, clickEntry(dashboard, "Term Results and Report Cards"));
        // The first tile starts the tab screen for term results. For a parent, the term row
        // carries a Report Card line and the menu is empty.
        RecyclerView grid = subjects.findViewById(R.id.recyclerPreviousWork);
        idleUntil(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        PerformanceTabActivity term = results(shadowOf(subjects).getNextStartedActivity());
        assertEquals(Arrays.asList("Term 1 (09/25/2026): 82/100\nReport Card"), rows(term));
        assertEquals(0, menu(term).size());
        // The download action must start a viewer with exactly this URL and the PDF type.
        String url = server.baseUrl() + "Reports/WMX01/riya-term1.pdf";
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "org.example.pdf";
        viewer.activityInfo.name = "org.example.pdf.Viewer";
        // Registers an activity for ACTION_VIEW of this URL as a PDF, so the package manager
        // resolves the intent that the download starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "application/pdf"), viewer);
        ((LinearLayout) term.findViewById(R.id.layoutTests)).getChildAt(2).performClick();
        // Child 2 of the term page is its only row, and clicking it starts the report card view,
        // which is itself a PerformanceTabActivity.
        PerformanceTabActivity report = open(PerformanceTabActivity.class, shadowOf(term).getNextStartedActivity());
        assertEquals("Term 1 Report Card", ((Toolbar) report.findViewById(R.id.toolbar)).getTitle().toString());
        // In report mode the parent gets a single item, the download with id 2.
        assertEquals(1, menu(report).size());
        menu(report).performIdentifierAction(2, 0);
        Intent[] opened = new Intent[1];
        // The viewer starts only once the download's work is done, so the test polls for the next
        // started intent. It keeps the intent in a one-slot array because the lambda cannot assign
        // a local.
        idleUntil(() -> (opened[0] = shadowOf(report).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        assertEquals(url, opened[0].getDataString());
        assertEquals("application/pdf", opened[0].getType());
        // Reads the first four bytes from the server to prove the URL serves a PDF, not just that
        // the intent names it.
        try (InputStream in = new URL(url).openStream()) {
            assertEquals("%PDF", new String(in.readNBytes(4)));
        }
    }

    /** Who may add or download, term vs test for a class, the failures, and the reload after adding. */
    @Test
    public void staffRules() {
        // For the admin, a student row shows only that student's marks and term mode shows each
        // student's term mark, and neither has a menu.
        signIn("admin");
        // A student row: that student's tests, nothing to add.
        PerformanceTabActivity row = results(subject("1", "ParentPerformance").putExtra("welvemex.intent.extra.STUDENT_ID", "102"));
        assertEquals(Arrays.asList("Unit Test 1 (04/15/2026): 18/25", "Unit Test 2 (05/06/2026): 17/25"), rows(row));
        assertEquals(0, menu(row).size());
        // A TYPE of Term switches to term exams, and the admin gets no menu items there.
        PerformanceTabActivity term = results(subject("1", "TestAdmin").putExtra(TYPE, "Term"));
        assertEquals(Arrays.asList("Term 1 (09/25/2026), out of 100\nRiya Sharma: 82\nArjun Nair: 74"), rows(term));
        assertEquals(0, menu(term).size());

        // In download mode the plus still adds a test; the other item downloads.
        PerformanceTabActivity both = results(subject("1", "TestAdmin").putExtra(AppUtils.EXTRA_IS_DOWNLOAD, true));
        menu(both).performIdentifierAction(1, 0);
        assertEquals(AddTestActivity.class.getName(), shadowOf(both).getNextStartedActivity().getComponent().getClassName());
        // This term has no report card, so the download ends in a toast instead of starting a
        // viewer.
        menu(both).performIdentifierAction(2, 0);
        idleUntil(() -> "No report card for this term yet.".equals(ShadowToast.getTextOfLatestToast()));
        // Class id 9 matches no class. The screen is opened without waiting for rows because none
        // will come; only the toast is awaited.
        open(PerformanceTabActivity.class, subject("1", "TestAdmin").putExtra("welvemex.intent.extra.CLASS_ID", "9"));
        idleUntil(() -> "Class not found.".equals(ShadowToast.getTextOfLatestToast()));

        // After a test is added, a student's tests reload as the student's.
        PerformanceTabActivity student = results(subject("1", "Dashboard").putExtra("welvemex.intent.extra.STUDENT_ID", "101"));
        // Keeps the current page view so the wait below can tell a rebuilt page from the old one,
        // whose rows are already filled.
        View page = student.findViewById(R.id.layoutTests);
        // A RESULT_OK result for AddTestActivity triggers the reload, and the first row afterwards
        // shows this student's mark alone.
        shadowOf(student).receiveResult(new Intent(student, AddTestActivity.class), Activity.RESULT_OK, null);
        idleUntil(() -> student.findViewById(R.id.layoutTests) != page && !rows(student).isEmpty());
        assertEquals("Unit Test 1 (04/15/2026): 21/25", rows(student).get(0));
    }

    /** Opened with no extras, the screen asks for the signed-in parent's child's tests. */
    @Test
    public void withoutExtrasItAsksForTheChildsTests() {
        signIn("p.sharma");
        PerformanceTabActivity screen = open(PerformanceTabActivity.class, new Intent());
        // No rows are expected here, so the test waits for the pager's adapter instead, then finds
        // a page with no rows.
        idleUntil(() -> ((ViewPager) screen.findViewById(R.id.pager)).getAdapter() != null);
        assertEquals(Collections.emptyList(), rows(screen));
    }

    /** The extras that the timetables and PerformanceActivity send for Mathematics of 6-A. */
    private static Intent subject(String subjectId, String from) {
        // Every id goes in as a String, and STUDENT_ID starts as "0". Tests that need a student
        // put it again with another value, which replaces the one under that key.
        return new Intent().putExtra("welvemex.intent.extra.SUBJECT", "Mathematics")
                .putExtra("welvemex.intent.extra.CLASS_NAME", "6-A").putExtra("welvemex.intent.extra.CLASS_ID", "1")
                .putExtra("welvemex.intent.extra.SUBID", subjectId).putExtra("extra_activity_from", from)
                .putExtra("welvemex.intent.extra.STUDENT_ID", "0");
    }

    private static PerformanceTabActivity results(Intent intent) {
        PerformanceTabActivity screen = open(PerformanceTabActivity.class, intent);
        // Waits for at least one row, so only cases that are expected to have rows may use it.
        idleUntil(() -> !rows(screen).isEmpty());
        return screen;
    }

    private static Menu menu(Activity screen) {
        // The tests check this menu's size and item ids to decide who may add or download.
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
    }

    /** The page's rows, one per test (after its header and its empty text). */
    private static List<String> rows(Activity screen) {
        LinearLayout page = screen.findViewById(R.id.layoutTests);
        List<String> rows = new ArrayList<>();
        // A page that has not been built yet gives an empty list, which the waits treat as not
        // ready.
        for (int i = 2; page != null && i < page.getChildCount(); i++) {
            rows.add(((TextView) page.getChildAt(i)).getText().toString());
        }
        return rows;
    }
}
