/*
 * Checks what the staff screen's two tabs list and what each target reached from a class student's
 * row shows for that student, reading each screen's records as the text of one view. Rows are
 * reached through the inherited list helpers, which perform the tap and hand back the started
 * intent so the test can build that screen from it. The attendance calendar has no row entry, so
 * its intent is built by hand with the same extra prefix.
 */
package com.welvemex.students;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.welvemex.Fragment.StudentAttendanceCalendarFargment;
import com.welvemex.R;
import com.welvemex.ui.AdminEasyFeeDetailsActivity;
import com.welvemex.ui.FeeDetailsActivity;
import com.welvemex.ui.FragmentHolderActivity;
import com.welvemex.ui.GalleryActivity;
import com.welvemex.ui.LeaveApplicationsActivity;
import com.welvemex.ui.OutpassActivity;
import com.welvemex.ui.StaffListActivity;
import com.welvemex.ui.StudentAcademicReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The staff tabs (StaffListActivity), and the screens a student's row opens, each showing its records. */
@RunWith(RobolectricTestRunner.class)
public class StaffAndTargetsTest extends StudentsTest {

    @Test
    public void adminSeesTheTeachersAndTheNonTeachingStaffInTheirTabs() {
        StaffListActivity staff = open(StaffListActivity.class, clickEntry(signIn("admin"), "Staff"));
        assertEquals("Staff", staff.getSupportActionBar().getTitle());
        // The first tab lists the teachers, one per line, name then phone.
        assertEquals("Kiran Rao, 9800000011\nNeha Mehta, 9800000012", textOf(staff, R.id.txtTeacherList));
        ((TabLayout) staff.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idleUntil(() -> ((TextView) staff.findViewById(R.id.txtTeacherList)).getText().toString().equals("Ramesh Gupta, 9800000013"));
    }

    @Test
    public void eachTargetOfAStudentsRowShowsThatStudentsRecords() {
        signIn("t.rao");
        FragmentHolderActivity holder = openStudentList(1);
        RecyclerView list = holder.findViewById(R.id.mRecyclerView);
        // The same fee intent, from option 5, is opened in both fee screens, which show identical
        // text for the student's two terms.
        Intent fee = more(holder, list, 0, 5);
        String fees = "Term 1: 12000, paid 12000, due by 04/30/2026\nTerm 2: 12000, paid 0, due by 10/31/2026";
        assertEquals(fees, textOf(open(AdminEasyFeeDetailsActivity.class, fee), R.id.txtEasyFeeDetails));
        assertEquals(fees, textOf(open(FeeDetailsActivity.class, fee), R.id.txtFeeDetails));
        // Tapping the whole row opens the academic report, one line per assessment.
        assertEquals("Riya Sharma - Unit Test 1: 21/25\nRiya Sharma - Unit Test 2: 23/25\nRiya Sharma - Term 1: 82/100",
                textOf(open(StudentAcademicReportActivity.class, tap(holder, list, 0, View.NO_ID)), R.id.txtAcademicReport));
        assertEquals("Science fair (04/18/2026)", textOf(open(GalleryActivity.class, more(holder, list, 0, 2)), R.id.txtGallery));
        // The second student's gallery has no items and shows a fallback line instead.
        assertEquals("No pictures yet.", textOf(open(GalleryActivity.class, more(holder, list, 1, 2)), R.id.txtGallery));
        assertEquals("Riya Sharma: 04/16/2026 to 04/17/2026, Fever (Approved)",
                textOf(open(LeaveApplicationsActivity.class, more(holder, list, 0, 4)), R.id.txtLeaveApplications));
        assertEquals("04/22/2026 11:30: Dentist appointment, with Vikram Sharma",
                textOf(open(OutpassActivity.class, more(holder, list, 0, 7)), R.id.txtOutpass));

        // The attendance button opens a summary titled with the student's name.
        FragmentHolderActivity attendance = open(FragmentHolderActivity.class, tap(holder, list, 0, R.id.btn_attandance));
        assertEquals("Attendance - Riya Sharma", attendance.getSupportActionBar().getTitle());
        assertEquals("Days present: 2\nDays absent: 1", textOf(attendance, R.id.txtAttendanceReport));
        // Student id 101 is the first row's student; the calendar lists one line per recorded day.
        FragmentHolderActivity calendar = open(FragmentHolderActivity.class, new Intent()
                .putExtra("welvemex.intent.extra.frag_tag", StudentAttendanceCalendarFargment.EXTRA_STUDENT_ATTENDANCE_CALENDAR)
                .putExtra("welvemex.intent.extra.STUDENT_ID", 101).putExtra("welvemex.intent.extra.name", "Attendance"));
        assertEquals("Apr 01, 2026: Present\nApr 02, 2026: Absent\nApr 03, 2026: Present", textOf(calendar, R.id.txtAttendanceCalendar));
    }
}
