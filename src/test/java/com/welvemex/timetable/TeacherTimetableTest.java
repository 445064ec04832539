/*
 * Tests a teacher's timetable and the attendance it leads to, opening screens from the intents
 * that taps start and checking their extras by key. A day is chosen in the week strip or the date
 * picker, and each period row offers attendance, notices, a planner popup and a menu. Attendance
 * is saved, read back by reopening the same intent, and shown read-only for a later date. Row 0 of
 * Saturday is 7-B and row 1 is 6-A, the class this teacher heads.
 */
package com.welvemex.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvemex.AppTest;
import com.welvemex.R;
import com.welvemex.ui.AttendanceActivity;
import com.welvemex.ui.DiaryActivity;
import com.welvemex.ui.NoticeTabActivity;
import com.welvemex.ui.TimeTableActivity;
import com.welvemex.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** A teacher's own timetable (TimeTableActivity); the attendance its class teacher marks. */
@RunWith(RobolectricTestRunner.class)
public class TeacherTimetableTest extends AppTest {
    /**
     * Common prefix of the extra keys the screens read, joined with names such as "DATE" and
     * "TEACHER_ID".
     */
    private static final String KEY = "welvemex.intent.extra.";

    private TimeTableActivity openTimetable() {
        TimeTableActivity timetable = open(TimeTableActivity.class, clickEntry(signIn("t.rao"), "Time Table"));
        // The timetable is usable once the day strip has an adapter.
        idleUntil(() -> ((RecyclerView) timetable.findViewById(R.id.rv_day_time)).getAdapter() != null);
        return timetable;
    }

    /**
     * Class name of the screen an intent starts; a null intent, as when a tap starts nothing,
     * throws here and fails the test.
     */
    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void periodsOfTheDayAndWhatEachOpens() {
        TimeTableActivity timetable = openTimetable();
        assertEquals("Time Table - Kiran Rao", timetable.getSupportActionBar().getTitle().toString());
        TextView date = timetable.findViewById(R.id.txt_date);
        RecyclerView periods = timetable.findViewById(R.id.rv_time);
        // Saturday, sorted by start: 09:45 before 13:00.
        Ui.tapDay(timetable, timetable.findViewById(R.id.rv_day_time), "Sat");
        // Rows are ordered by start time, so the 09:45 period (7-B) is row 0.
        assertEquals(Arrays.asList("7-B - Mathematics", "6-A - Mathematics"), Ui.texts(timetable, periods, R.id.txtClass));
        // True when the shown date is today or earlier; the attendance screen gets this as its
        // "DATE" extra.
        boolean past = !DateUtils.parse("MMM dd, yyyy", date.getText().toString()).after(new java.util.Date());

        Intent attendance = Ui.tap(timetable, periods, 1, R.id.btn_attendance);
        assertEquals(AttendanceActivity.class.getName(), screen(attendance));
        assertEquals(date.getText().toString(), attendance.getStringExtra(KEY + "SELECTED_DATE"));
        // The default is the opposite of the expected value, so a missing extra fails the assert.
        assertEquals(past, attendance.getBooleanExtra(KEY + "DATE", !past));
        Intent notice = Ui.tap(timetable, periods, 0, R.id.btn_notice);
        assertEquals(NoticeTabActivity.class.getName(), screen(notice));
        // "11" is the signed-in teacher's id, the same one the login test checks.
        assertEquals("11", notice.getStringExtra(KEY + "TEACHER_ID"));
        // The dot opens a popup menu, and its Planner item starts the planner.
        Ui.tap(timetable, periods, 0, R.id.img_dot);
        assertEquals(DiaryActivity.class.getName(), screen(Ui.menu(timetable, "Planner")));

        // The menu offers the attendance for the class teacher's period only.
        Ui.tap(timetable, periods, 0, R.id.img_menu);
        assertFalse(Ui.dialogItems(timetable).contains("Attendance"));
        Intent work = Ui.pick(timetable, "Work");
        // The default 0 makes a missing subject id fail; the 7-B period has subject 1.
        assertEquals(1, work.getIntExtra(KEY + "SUBID", 0));
        assertEquals("11", work.getStringExtra(KEY + "TEACHER_ID"));
        Ui.tap(timetable, periods, 1, R.id.img_menu);
        // Row 1 is the class teacher's period, so its menu has Attendance.
        assertEquals(AttendanceActivity.class.getName(), screen(Ui.pick(timetable, "Attendance")));

        // The date picker keeps to the session; Wednesday Apr 22, 2026 has no period of his.
        String shown = date.getText().toString();
        // Month 3 is April; a date in 2027 lies outside the session, so a toast is shown and the
        // label is left as it was.
        Ui.pickDate(timetable, R.id.txt_date, "date_dialog", 2027, 3, 1);
        assertEquals("Time table is not available for this session.", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, date.getText().toString());
        Ui.pickDate(timetable, R.id.txt_date, "date_dialog", 2026, 3, 22);
        // Inside the session the label takes the date even though that day has no period, and the
        // empty view is shown.
        assertEquals("Apr 22, 2026", date.getText().toString());
        assertEquals(View.VISIBLE, timetable.findViewById(R.id.txt_empty).getVisibility());
    }

    /**
     * Waits for the student list and checks its first two rows in roll order before returning it.
     */
    private static ListView students(AttendanceActivity attendance) {
        ListView list = attendance.findViewById(android.R.id.list);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("1. Riya Sharma", "2. Arjun Nair"), Arrays.asList(list.getAdapter().getItem(0), list.getAdapter().getItem(1)));
        return list;
    }

    @Test
    public void theClassTeacherMarksTheDaysAttendance() {
        TimeTableActivity timetable = openTimetable();
        // Saturday Apr 25, 2026, a past date, so the saved attendance can be changed.
        Ui.pickDate(timetable, R.id.txt_date, "date_dialog", 2026, 3, 25);
        Intent intent = Ui.tap(timetable, timetable.findViewById(R.id.rv_time), 1, R.id.btn_attendance);
        AttendanceActivity attendance = open(AttendanceActivity.class, intent);
        ListView list = students(attendance);
        // Both students start checked.
        assertTrue(list.isItemChecked(0) && list.isItemChecked(1));
        // Clicking row 1 unchecks Arjun Nair.
        Ui.click(list, 1);
        attendance.findViewById(R.id.btnAction).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Attendance saved.", ShadowToast.getTextOfLatestToast());
        // Reopening the same intent loads what was saved: Riya present, Arjun not.
        ListView saved = students(open(AttendanceActivity.class, intent));
        assertTrue(saved.isItemChecked(0) && !saved.isItemChecked(1));

        // A day to come is only shown.
        AttendanceActivity future = open(AttendanceActivity.class, intent.putExtra(KEY + "DATE", false));
        students(future);
        assertEquals(View.GONE, future.findViewById(R.id.btnAction).getVisibility());
    }
}
