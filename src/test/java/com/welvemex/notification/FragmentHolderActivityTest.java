/*
 * Checks FragmentHolderActivity's routing from a frag_tag extra to a fragment. For each tag, the
 * test checks which fragment class is shown under which tag, the screen title, and which of the
 * intent's extras reach the fragment as arguments. hold() opens the holder with the extras plus
 * the tag and reads back the fragment in contentFrame. It returns a single string to compare.
 * extras() builds the bundles from key/value pairs, adding the common prefix to every key except
 * extra_activity_from.
 */
package com.welvemex.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import com.welvemex.Fragment.AllTeacherTimeTableFragment;
import com.welvemex.Fragment.NewHomeworkFragment;
import com.welvemex.Fragment.NewNoticeFragment;
import com.welvemex.Fragment.NewNoticeFragmentCoordinator;
import com.welvemex.Fragment.NewWarningCardFragment;
import com.welvemex.Fragment.PreviousHomeworkFragment;
import com.welvemex.Fragment.PreviousWarningCardFragment;
import com.welvemex.Fragment.StudentAttendanceCalendarFargment;
import com.welvemex.Fragment.StudentListFragment;
import com.welvemex.R;
import com.welvemex.model.Student;
import com.welvemex.ui.FragmentHolderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FragmentHolderActivityTest extends NotificationTest {
    /**
     * The common prefix of the intent extra keys; hold() and extras() both add it.
     */
    private static final String EXTRA = "welvemex.intent.extra.";

    /** Opens the holder with the tag and extras; returns the fragment, its tag, the title and its arguments. */
    private static String hold(String tag, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class);
        // The tag is put after the other extras, so a frag_tag in the bundle is always replaced by
        // the tag argument.
        intent.putExtras(extras).putExtra(EXTRA + "frag_tag", tag);
        FragmentHolderActivity holder = open(FragmentHolderActivity.class, intent);
        // If no fragment is in contentFrame, the result is the single word "nothing", which is how
        // an unknown tag is detected.
        Fragment fragment = holder.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            return "nothing";
        }
        // The arguments are copied before keys are removed, so the fragment's own bundle is left
        // intact.
        Bundle args = fragment.getArguments() == null ? null : new Bundle(fragment.getArguments());
        if (args != null) {
            // frag_tag and item_array are left out of the comparison: the tag already appears in
            // the string, and item_array holds a serializable list.
            args.remove(EXTRA + "frag_tag");
            args.remove(EXTRA + "item_array");
        }
        // The description has the form: class, tag, quoted title, then arguments. For example,
        // "AdminContactFragment AdminNoteFragment "Admin Note" {}" shows a class and a tag that
        // differ.
        return fragment.getClass().getSimpleName() + " " + fragment.getTag() + " \"" + title(holder) + "\" " + describe(args);
    }

    private static Bundle extras(Object... pairs) {
        Bundle extras = new Bundle();
        // Pairs are read two at a time, so an odd number of arguments throws
        // ArrayIndexOutOfBoundsException on the missing value.
        for (int i = 0; i < pairs.length; i += 2) {
            // extra_activity_from is the only key used without the prefix.
            String key = pairs[i].equals("extra_activity_from") ? "extra_activity_from" : EXTRA + pairs[i];
            // The value's type chooses the put method: Integer, Boolean, or else a cast to String,
            // which throws for any other type.
            if (pairs[i + 1] instanceof Integer) {
                extras.putInt(key, (Integer) pairs[i + 1]);
            } else if (pairs[i + 1] instanceof Boolean) {
                extras.putBoolean(key, (Boolean) pairs[i + 1]);
            } else {
                extras.putString(key, (String) pairs[i + 1]);
            }
        }
        return extras;
    }

    @Test
    public void eachTagOpensItsFragmentWithItsTitleAndArguments() {
        signIn("admin");
        // The name is not passed on as an argument; it appears only in the "Attendance - Riya
        // Sharma" title.
        Bundle student = extras("STUDENT_ID", 101, "name", "Riya Sharma", "extra_activity_from", "Admin Student List");
        assertEquals("AttendanceReportFragment AttendanceReport \"Attendance - Riya Sharma\" {STUDENT_ID=101, extra_activity_from=\"Admin Student List\"}",
                hold("AttendanceReport", student));
        assertEquals("PreviousHomeworkFragment PreviousHomeworkFragment \"Homework - Riya Sharma\" {STUDENT_ID=101, extra_activity_from=\"Admin Student List\"}",
                hold(PreviousHomeworkFragment.TAG, student));
        assertEquals("PreviousNoticeFragment PreviousNoticeFragment \"Notice - Riya Sharma\" {PARENT_ID=\"21\"}",
                hold("PreviousNoticeFragment", extras("PARENT_ID", "21", "name", "Riya Sharma")));
        // CLASS_ID goes in as the string "1" and is expected back as the number 1, with USER_TYPE
        // "parent" added to the arguments.
        assertEquals("AllTeacherTimeTableFragment AllTeacherTimeTableFragment \"Timetable\" {CLASS_ID=1, USER_TYPE=\"parent\"}",
                hold(AllTeacherTimeTableFragment.TAG, extras("CLASS_ID", "1")));
        // Both notice fragments receive the same bundle and show the same title. CLASS_NAME ends
        // up in the title and is expected to be absent from the arguments.
        Bundle notice = extras("CLASS_ID", 1, "DATE", true, "is_admin", true, "CLASS_NAME", "6-A", "TEACHER_CLASS_ID", 1, "TEACHER_ID", "11");
        String noticeArgs = "\"Notice - 6-A\" {CLASS_ID=1, DATE=true, TEACHER_CLASS_ID=1, TEACHER_ID=\"11\", is_admin=true}";
        assertEquals("NewNoticeFragment NewNoticeFragment " + noticeArgs, hold(NewNoticeFragment.FRAGMENT_TAG, notice));
        assertEquals("NewNoticeFragmentCoordinator NewNoticeFragmentCoordinator " + noticeArgs, hold(NewNoticeFragmentCoordinator.TAG, notice));
        // Unlike the notice fragments, the planner keeps CLASS_NAME among its arguments.
        assertEquals("CreateDiaryFragment CreateDiaryFragment \"Planner - 6-A\" {CLASS_ID=1, CLASS_NAME=\"6-A\", SUBJECT=1, TEACHER_CLASS_ID=1, diary_id=\"1\"}",
                hold("CreateDiaryFragment", extras("CLASS_NAME", "6-A", "TEACHER_CLASS_ID", 1, "SUBJECT", 1, "CLASS_ID", 1, "diary_id", "1")));
        assertEquals("AdminContactFragment AdminNoteFragment \"Admin Note\" {}", hold("AdminNoteFragment", extras()));
        Bundle leave = extras("STUDENT_ID", 101, "extra_activity_from", "Notification");
        // The same extras go to both leave tags; each tag gets its own fragment class and title.
        assertEquals("StudentLeaveSummaryFragment StudentLeaveFragment \"Student Leaves\" {STUDENT_ID=101, extra_activity_from=\"Notification\"}",
                hold("StudentLeaveFragment", leave));
        assertEquals("TeacherLeaveSummaryFragment TeacherLeaveFragment \"Teacher Leaves\" {STUDENT_ID=101, extra_activity_from=\"Notification\"}",
                hold("TeacherLeaveFragment", leave));
        // CLASS_NAME is used for the "Work - 6-A" title and is not expected among the arguments.
        assertEquals("NewHomeworkFragment NewHomeworkFragment \"Work - 6-A\" {DATE=true, TEACHER_CLASS_ID=1}",
                hold(NewHomeworkFragment.TAG, extras("DATE", true, "CLASS_NAME", "6-A", "TEACHER_CLASS_ID", 1)));
        // card_type "W" gives the "Warning Cards" title and "A" gives "Appreciation Cards", in
        // each case with the same fragment.
        assertEquals("PreviousWarningCardFragment PreviousWarningCardFragment \"Warning Cards\" {CALL_FROM=\"Student\", STUDENT_ID=\"101\", card_type=\"W\"}",
                hold(PreviousWarningCardFragment.EXTRA_PREVIOUS_WARNING_CARD, extras("card_type", "W", "STUDENT_ID", "101", "CALL_FROM", "Student")));
        assertEquals("PreviousWarningCardFragment PreviousWarningCardFragment \"Appreciation Cards\" {CALL_FROM=\"Teacher\", TEACHER_ID=\"11\", card_type=\"A\"}",
                hold(PreviousWarningCardFragment.TAG, extras("card_type", "A", "TEACHER_ID", "11", "CALL_FROM", "Teacher")));
        assertEquals("StudentAttendanceCalendarFargment StudentAttendanceCalendarFargment \"Attendance\" {STUDENT_ID=101, name=\"Attendance\"}",
                hold(StudentAttendanceCalendarFargment.EXTRA_STUDENT_ATTENDANCE_CALENDAR, extras("STUDENT_ID", 101, "name", "Attendance")));
        Bundle card = extras("CALL_FROM", "IssueStudentCard", "card_type", "W", "TEACHER_ID", "11");
        // item_array carries an ArrayList of one Student parsed by Gson, since the fragment is
        // given a list of students.
        card.putSerializable(EXTRA + "item_array", new ArrayList<>(Arrays.asList(new Gson().fromJson("{\"StudentId\": 102, \"Name\": \"Arjun Nair\"}", Student.class))));
        assertEquals("NewWarningCardFragment NewWarningCardFragment \"Warning Cards\" {CALL_FROM=\"IssueStudentCard\", TEACHER_ID=\"11\", card_type=\"W\"}",
                hold(NewWarningCardFragment.TAG, card));
        // The tag is expected as "StudentLisFragment", the value StudentListFragment.TAG gives.
        assertEquals("StudentListFragment StudentLisFragment \"Student List\" {CALL_FROM=\"Report\", CLASS_ID=1, SUBID=1, SUBJECT=\"Mathematics\"}",
                hold(StudentListFragment.TAG, extras("CLASS_ID", 1, "SUBID", 1, "SUBJECT", "Mathematics", "CALL_FROM", "Report")));
        // "PreviousDiaryFragment" opens no fragment.
        assertEquals("nothing", hold("PreviousDiaryFragment", extras("diary_id", 1)));
    }
}
