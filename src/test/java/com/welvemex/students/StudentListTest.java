/*
 * Covers the class student list hosted by FragmentHolderActivity: loading the class's students,
 * filtering by typed text, sorting through a dialog, the toolbar's legend and class report
 * entries, and where each row button and menu option leads with which extras. What a row offers
 * also depends on the signed-in user, as the third test shows for two teachers. The last test runs
 * the list offline and then hands a freshly built list to the AppTest helper for answers that
 * arrive after the screen is gone.
 */
package com.welvemex.students;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.welvemex.Fragment.PreviousHomeworkFragment;
import com.welvemex.Fragment.PreviousWarningCardFragment;
import com.welvemex.Fragment.StudentListFragment;
import com.welvemex.R;
import com.welvemex.ui.AdminEasyFeeDetailsActivity;
import com.welvemex.ui.FeeDetailsActivity;
import com.welvemex.ui.FragmentHolderActivity;
import com.welvemex.ui.GalleryActivity;
import com.welvemex.ui.LeaveApplicationsActivity;
import com.welvemex.ui.OutpassActivity;
import com.welvemex.ui.PerformanceActivity;
import com.welvemex.ui.StudentAcademicReportActivity;
import com.welvemex.ui.widget.LegendDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

/** A class's students (StudentListFragment), as the timetables open it. */
@RunWith(RobolectricTestRunner.class)
public class StudentListTest extends StudentsTest {
    @Test
    public void classStudentsLoadFilterSortAndOfferTheLegendAndTheClassReport() {
        signIn("admin");
        FragmentHolderActivity holder = openStudentList(1);
        RecyclerView list = holder.findViewById(R.id.mRecyclerView);
        View empty = holder.findViewById(R.id.mTxtEmpty);
        assertEquals("Student List", holder.getSupportActionBar().getTitle());
        assertNotNull(holder.getSupportFragmentManager().findFragmentByTag(StudentListFragment.TAG));
        // Rows start in roll-number order.
        assertEquals(Arrays.asList("Riya Sharma", "Arjun Nair"), names(list));

        EditText search = holder.findViewById(R.id.edtSearch);
        // Filtering happens as the text changes, without waiting, and ignores case.
        search.setText("ARJ");
        assertEquals(Collections.singletonList("Arjun Nair"), names(list));
        // When no row matches, the empty view shows; clearing the text restores both rows and
        // hides it.
        search.setText("zz");
        assertEquals(Collections.emptyList(), names(list));
        assertEquals(View.VISIBLE, empty.getVisibility());
        search.setText("");
        assertEquals(2, names(list).size());
        assertEquals(View.GONE, empty.getVisibility());

        // Choice 1 sorts by name; choice 0 goes back to roll order, which the test waits for
        // before reading.
        sortBy(holder, 1);
        assertEquals(Arrays.asList("Arjun Nair", "Riya Sharma"), names(list));
        sortBy(holder, 0);
        idleUntil(() -> names(list).get(0).equals("Riya Sharma"));

        assertNotNull(((Toolbar) holder.findViewById(R.id.toolbar)).getMenu().findItem(1));
        shadowOf(holder).clickMenuItem(1);
        idleUntil(() -> true);
        assertTrue(holder.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LegendDialog));
        // Item 2 opens the academic report with a student id of -1 rather than a row's id.
        shadowOf(holder).clickMenuItem(2);
        Intent report = shadowOf(holder).getNextStartedActivity();
        assertEquals(StudentAcademicReportActivity.class.getName(), screen(report));
        assertEquals(-1, report.getIntExtra(X + "STUDENT_ID", 0));
    }

    @Test
    public void eachRowActionReachesItsTargetWithTheExtrasItReads() {
        signIn("admin");
        FragmentHolderActivity holder = openStudentList(1);
        RecyclerView list = holder.findViewById(R.id.mRecyclerView);
        Intent notice = tap(holder, list, 0, R.id.btn_notice);
        assertEquals("PreviousNoticeFragment", notice.getStringExtra(X + "frag_tag"));
        // The parent id travels as a String, while the attendance screen gets the student id as an
        // int.
        assertEquals("21", notice.getStringExtra(X + "PARENT_ID"));
        Intent homework = tap(holder, list, 0, R.id.btn_homework);
        assertEquals(PreviousHomeworkFragment.TAG, homework.getStringExtra(X + "frag_tag"));
        Intent attendance = tap(holder, list, 0, R.id.btn_attandance);
        assertEquals("AttendanceReport", attendance.getStringExtra(X + "frag_tag"));
        assertEquals(101, attendance.getIntExtra(X + "STUDENT_ID", 0));

        // The permission is granted first so the phone icon starts the call straight away; option
        // 6 of the menu does the same.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent call = tap(holder, list, 0, R.id.imgPhone);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9810000021", call.getDataString());
        assertEquals("tel:9810000021", more(holder, list, 0, 6).getDataString());

        Intent performance = more(holder, list, 0, 1);
        assertEquals(PerformanceActivity.class.getName(), screen(performance));
        assertEquals(1, performance.getIntExtra(X + "CLASS_ID", 0));
        assertEquals(GalleryActivity.class.getName(), screen(more(holder, list, 0, 2)));
        Intent cards = more(holder, list, 0, 3);
        assertEquals(PreviousWarningCardFragment.TAG, cards.getStringExtra(X + "frag_tag"));
        // The cards screen gets the student id as a String, unlike the attendance screen's int.
        assertEquals("101", cards.getStringExtra(X + "STUDENT_ID"));
        assertEquals(LeaveApplicationsActivity.class.getName(), screen(more(holder, list, 0, 4)));
        assertEquals(FeeDetailsActivity.class.getName(), screen(more(holder, list, 0, 5)));
        assertEquals(OutpassActivity.class.getName(), screen(more(holder, list, 0, 7)));

        // Tapping the second row sends its own id and name to the academic report.
        Intent row = tap(holder, list, 1, View.NO_ID);
        assertEquals(StudentAcademicReportActivity.class.getName(), screen(row));
        assertEquals(102, row.getIntExtra(X + "STUDENT_ID", 0));
        assertEquals("Arjun Nair", row.getStringExtra(X + "name"));
    }

    @Test
    public void theLeaveAndEasyFeeFlagsChooseTheTargetsAndAnUnknownClassIsRefused() {
        signIn("t.mehta");
        FragmentHolderActivity holder = openStudentList(1);
        RecyclerView list = holder.findViewById(R.id.mRecyclerView);
        // For this teacher the legend item is missing, the leave option starts nothing and shows a
        // not-available toast, and the fee option goes to the plain fee screen.
        assertNull(((Toolbar) holder.findViewById(R.id.toolbar)).getMenu().findItem(1));
        assertNull(more(holder, list, 0, 4));
        assertEquals(holder.getString(R.string.this_feature_not_available), ShadowToast.getTextOfLatestToast());
        assertEquals(FeeDetailsActivity.class.getName(), screen(more(holder, list, 0, 5)));

        signIn("t.rao");
        holder = openStudentList(1);
        list = holder.findViewById(R.id.mRecyclerView);
        // For the other teacher the fee option goes to the easy fee screen instead, and leave
        // applications open.
        assertEquals(AdminEasyFeeDetailsActivity.class.getName(), screen(more(holder, list, 0, 5)));
        assertEquals(LeaveApplicationsActivity.class.getName(), screen(more(holder, list, 0, 4)));

        // Class 99 is unknown; the helper returns once the toast appears even though no rows load.
        openStudentList(99);
        assertEquals("Class not found.", ShadowToast.getTextOfLatestToast());
    }

    /** Offline, the list stays empty and sorting it by name sorts nothing; the answer to a list left at once lands on nothing. */
    @Test
    public void aListWithoutItsStudentsCanBeSortedAndLeft() throws IOException {
        signIn("admin");
        // While offline the list reports no network, and sorting acts on the empty list without
        // failing.
        online(false);
        FragmentHolderActivity holder = openStudentList(1);
        assertEquals(holder.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        sortBy(holder, 1);
        assertEquals(Collections.emptyList(), names(holder.findViewById(R.id.mRecyclerView)));
        online(true);
        // Network comes back before the helper builds a fresh list of class 1 with Robolectric
        // directly, without the waits of openStudentList.
        leaveBeforeTheAnswers(1, () -> Robolectric.buildActivity(FragmentHolderActivity.class, studentList(1)).setup());
    }

    /** Taps the sort button and picks an order: 0 roll number, 1 name. */
    private static void sortBy(FragmentHolderActivity holder, int choice) {
        // The fab opens a list dialog; the looper runs before and after so the dialog exists and
        // the choice takes effect.
        holder.findViewById(R.id.fab).performClick();
        idleUntil(() -> true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, choice, choice);
        idleUntil(() -> true);
    }
}
