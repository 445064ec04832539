/*
 * Walks the class timetables and the class grid as different users reach them. The grid opened
 * from a dashboard entry lists classes, and tapping one starts the screen that entry is for with
 * the class's id and name; the week screen shows a strip of days and the periods of the picked
 * day, each period offering syllabus, teacher, planner, attendance and online-class actions. The
 * private tap helper checks the started screen and class name in one place, and saturdayOf6A sets
 * up the admin's week that three tests start from.
 */
package com.welvemex.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvemex.AppTest;
import com.welvemex.Fragment.NewNoticeFragment;
import com.welvemex.R;
import com.welvemex.ui.AddOnlineScheduleActivity;
import com.welvemex.ui.AllTeacherTimeTableActivity;
import com.welvemex.ui.ClassListActivity;
import com.welvemex.ui.DashboardActivity;
import com.welvemex.ui.DiaryActivity;
import com.welvemex.ui.DownloadsActivity;
import com.welvemex.ui.FragmentHolderActivity;
import com.welvemex.ui.PerformanceActivity;
import com.welvemex.ui.SyllabusCoveredNextScreen;
import com.welvemex.ui.TeacherProfileActivity;
import com.welvemex.ui.VideoActivity;
import com.welvemex.ui.VideoSubjectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * A class's week timetable (AllTeacherTimeTableFragment) for the admin and for a parent; the class grid
 * (ClassListActivity) for each origin a user reaches, its categories and its destinations; a class's downloads open;
 * a class subject's study videos, study links and online classes.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassesTest extends AppTest {
    /**
     * Same prefix as the students tests' X; keys without it, such as extra_activity_from, are read
     * as they stand.
     */
    private static final String KEY = "welvemex.intent.extra.";

    /** The admin's week of class 6-A, on its Saturday. */
    private AllTeacherTimeTableActivity saturdayOf6A() {
        AllTeacherTimeTableActivity week = open(AllTeacherTimeTableActivity.class,
                Ui.tapClass(Ui.grid(clickEntry(signIn("admin"), "Class Timetables")), "6-A"));
        RecyclerView strip = week.findViewById(R.id.recyclerTime);
        // The day strip's adapter is set only once the timetable's answer lands, so the test waits
        // for it before tapping a day.
        idleUntil(() -> strip.getAdapter() != null);
        Ui.tapDay(week, strip, "Sat");
        return week;
    }

    @Test
    public void theWeekFollowsTheDayThePickedDateAndTheClass() {
        AllTeacherTimeTableActivity week = saturdayOf6A();
        RecyclerView strip = week.findViewById(R.id.recyclerTime);
        RecyclerView periods = week.findViewById(R.id.recyclerPreviousWork);
        TextView date = week.findViewById(R.id.date);
        assertEquals("6-A", week.getSupportActionBar().getTitle().toString());
        // Sorted by their start: 9 am before 1 pm. Sunday has none.
        assertEquals(Arrays.asList("English", "Mathematics"), Ui.texts(week, periods, R.id.txtSubject));
        Ui.tapDay(week, strip, "Sun");
        assertEquals(View.VISIBLE, week.findViewById(android.R.id.empty).getVisibility());

        // A date outside the session is refused; one inside shows its week, Sunday to Saturday.
        Ui.pickDate(week, R.id.date, "Datepickerdialog", 2026, 2, 2);
        assertEquals("Time table is not available for this session.", ShadowToast.getTextOfLatestToast());
        Ui.pickDate(week, R.id.date, "Datepickerdialog", 2026, 3, 25);
        assertEquals("Apr 25, 2026", date.getText().toString());
        // A picked Saturday shows the week from the Sunday six days before it up to that Saturday,
        // each tile giving the weekday and the day of the month.
        assertEquals(Arrays.asList("Sun\n19", "Mon\n20", "Tue\n21", "Wed\n22", "Thu\n23", "Fri\n24", "Sat\n25"),
                Ui.texts(week, strip, R.id.txtDate));
        assertEquals(Arrays.asList("English", "Mathematics"), Ui.texts(week, periods, R.id.txtSubject));
        Ui.tap(week, periods, 1, R.id.img_category);
        // The default here is true, so the assertion needs the Attendance intent to carry DATE set
        // to false.
        assertFalse(Ui.pick(week, "Attendance").getBooleanExtra(KEY + "DATE", true));

        // Another class: its title, and its periods of the same day.
        week.findViewById(R.id.fab).performClick();
        Ui.pick(week, "7-B");
        idleUntil(() -> "7-B".equals(week.getSupportActionBar().getTitle()));
        assertEquals(2, AllTeacherTimeTableActivity.selectedClassId);
        assertEquals("Apr 25, 2026", date.getText().toString());
        // The title changes at once; the class's periods when the server's answer lands.
        idleUntil(() -> Ui.texts(week, periods, R.id.txtTime).equals(Arrays.asList("09:45 AM-10:30 AM")));
        assertEquals(Arrays.asList("09:45 AM-10:30 AM"), Ui.texts(week, periods, R.id.txtTime));
    }

    /** The week and the class list that fail after the admin has left the week land on nothing. */
    @Test
    public void aWeekLeftBeforeTheServerAnswersLetsItsAnswersGo() throws IOException {
        Intent sixA = Ui.tapClass(Ui.grid(clickEntry(signIn("admin"), "Class Timetables")), "6-A");
        // The count passed is 2 here, against 1 for the student list, with a builder of a fresh
        // week of 6-A.
        leaveBeforeTheAnswers(2, () -> Robolectric.buildActivity(AllTeacherTimeTableActivity.class, sixA).setup());
    }

    @Test
    public void eachPeriodOpensItsScreens() {
        AllTeacherTimeTableActivity week = saturdayOf6A();
        RecyclerView periods = week.findViewById(R.id.recyclerPreviousWork);
        Intent syllabus = Ui.tap(week, periods, 1, R.id.btn_syllabus);
        // The syllabus screen gets the class and the subject joined by a hyphen as its class name.
        assertEquals("6-A-Mathematics", syllabus.getStringExtra(KEY + "CLASS_NAME"));
        assertEquals(Arrays.asList("Fractions: adding and subtracting", "Decimals"), Ui.records(open(SyllabusCoveredNextScreen.class, syllabus), "title"));

        // The attendance is offered for the class teacher's period only.
        Ui.tap(week, periods, 0, R.id.img_category);
        // Period 0 is English, so its dialog lacks Attendance but still offers Planner, which
        // opens the diary.
        assertFalse(Ui.dialogItems(week).contains("Attendance"));
        assertEquals(DiaryActivity.class.getName(), Ui.pick(week, "Planner").getComponent().getClassName());
        Ui.tap(week, periods, 0, R.id.btn_dot);
        Intent planner = Ui.menu(week, "Planner");
        // The planner reached from the period's dot menu carries teacher class id 3, the same the
        // grid's Planner entry gives for 6-A.
        assertEquals(3, planner.getIntExtra(KEY + "TEACHER_CLASS_ID", 0));

        TeacherProfileActivity teacher = open(TeacherProfileActivity.class, Ui.tap(week, periods, 0, 0));
        // The teacher profile lists name, role, phone and the classes taught with their subjects.
        assertEquals(Arrays.asList("Neha Mehta", "Teachers", "9800000012", "English 6-A, Science 7-B"), Ui.records(teacher, "title"));

        // An online class for the period: a field left empty is refused.
        Ui.tap(week, periods, 1, R.id.img_category);
        AddOnlineScheduleActivity form = open(AddOnlineScheduleActivity.class, Ui.pick(week, "Online Schedule"));
        int[] fields = {R.id.edtTopic, R.id.edtDate, R.id.edtTime, R.id.edtLink};
        // Each save click flags the first still-empty field, which is then filled; any non-empty
        // text passes, so the same text serves all four, and the fifth click finishes the form.
        for (int field : fields) {
            form.findViewById(R.id.btnSave).performClick();
            assertTrue(((EditText) form.findViewById(field)).getError() != null);
            ((EditText) form.findViewById(field)).setText("Apr 27, 2026");
        }
        form.findViewById(R.id.btnSave).performClick();
        idleUntil(form::isFinishing);
        assertEquals("The online class is scheduled.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aParentSeesTheChildsClassOnly() {
        // The parent's Timetable entry opens the child's class week directly, without a class
        // picker, and its fab is hidden.
        Intent intent = clickEntry(signIn("p.sharma"), "Timetable");
        FragmentHolderActivity holder = open(FragmentHolderActivity.class, intent);
        RecyclerView strip = holder.findViewById(R.id.recyclerTime);
        idleUntil(() -> strip.getAdapter() != null);
        assertEquals(View.GONE, holder.findViewById(R.id.fab).getVisibility());
        Ui.tapDay(holder, strip, "Mon");
        assertEquals(Arrays.asList("Mathematics", "English"),
                Ui.texts(holder, holder.findViewById(R.id.recyclerPreviousWork), R.id.txtSubject));

        // The same intent opened under another parent is refused, as that parent's child is not in
        // the class.
        signIn("p.khan");
        open(FragmentHolderActivity.class, intent);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The student is not in this class.", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the class in the grid of the dashboard's entry; checks the screen it starts and the class name it gets. */
    private Intent tap(DashboardActivity dashboard, String entry, String name, Class<?> screen, String className) {
        // Asserts the started screen and the CLASS_NAME extra before handing the intent back for
        // further checks.
        Intent intent = Ui.tapClass(Ui.grid(clickEntry(dashboard, entry)), name);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(className, intent.getStringExtra(KEY + "CLASS_NAME"));
        return intent;
    }

    private static List<String> tiles(ClassListActivity grid) {
        // Reads the class names of the grid's tiles in display order.
        return Ui.texts(grid, grid.findViewById(R.id.recyclerPreviousWork), R.id.txtClassName);
    }

    @Test
    public void aTeachersOwnClassesOpenWhatTheEntryIsFor() {
        DashboardActivity dashboard = signIn("t.mehta");
        // From New Notice, 7-B opens the notice form with teacher class id 4.
        Intent notice = tap(dashboard, "New Notice", "7-B", FragmentHolderActivity.class, "7-B");
        assertEquals(NewNoticeFragment.TAG, notice.getStringExtra(KEY + "frag_tag"));
        assertEquals(4, notice.getIntExtra(KEY + "TEACHER_CLASS_ID", 0));
        // Downloads and Planner receive only the grade part of the class name, 6 rather than 6-A.
        Intent downloads = tap(dashboard, "Downloads", "6-A", DownloadsActivity.class, "6");
        assertEquals(Arrays.asList("Maths worksheet: fractions"), Ui.records(open(DownloadsActivity.class, downloads), "title"));
        assertEquals(3, tap(dashboard, "Planner", "6-A", DiaryActivity.class, "6").getIntExtra(KEY + "TEACHER_CLASS_ID", 0));
        // The origin extra is read under its bare key, extra_activity_from, not the prefixed one.
        assertEquals("teacherPerformance", tap(dashboard, "Class Performance", "7-B", PerformanceActivity.class, "7-B")
                .getStringExtra("extra_activity_from"));
        assertEquals("Term", tap(dashboard, "Class Term Results", "6-A", PerformanceActivity.class, "6-A").getStringExtra(KEY + "TYPE"));
        // The two arrays pair by index: each entry opens the subject list with the matching
        // origin, and the teacher's 7-B subjects are the same for all three.
        String[] entries = {"Study Videos", "Study Links", "Online Schedule"};
        String[] kinds = {"Videos", "Links", "Online Schedule"};
        for (int i = 0; i < entries.length; i++) {
            Intent subjects = tap(dashboard, entries[i], "7-B", VideoSubjectActivity.class, "7-B");
            assertEquals(kinds[i], subjects.getStringExtra("extra_activity_from"));
            assertEquals(Arrays.asList("Mathematics", "Science"), Ui.records(open(VideoSubjectActivity.class, subjects), "title"));
        }

        // Her classes, then those of one category.
        ClassListActivity grid = Ui.grid(clickEntry(dashboard, "New Notice"));
        // Picking a category in the fab's dialog narrows the grid, here to the one middle-school
        // class.
        assertEquals(Arrays.asList("6-A", "7-B"), tiles(grid));
        grid.findViewById(R.id.fab).performClick();
        Ui.pick(grid, "Middle School");
        idleUntil(() -> tiles(grid).size() == 1);
        assertEquals(Arrays.asList("6-A"), tiles(grid));
    }

    @Test
    public void theAdminsGridHasEveryClassByCategory() {
        DashboardActivity dashboard = signIn("admin");
        // The three arrays align by index; a null origin means the started intent has no
        // extra_activity_from.
        String[] entries = {"Class Timetables", "Class Tests", "Downloads", "Study Videos", "Study Links"};
        Class<?>[] screens = {AllTeacherTimeTableActivity.class, PerformanceActivity.class, DownloadsActivity.class,
                VideoSubjectActivity.class, VideoSubjectActivity.class};
        String[] from = {null, "TestAdmin", null, "Videos", "Links"};
        for (int i = 0; i < entries.length; i++) {
            Intent intent = tap(dashboard, entries[i], "7-B", screens[i], "7-B");
            // 7-B has class id 2 in every entry's intent.
            assertEquals(2, intent.getIntExtra(KEY + "CLASS_ID", 0));
            assertEquals(from[i], intent.getStringExtra("extra_activity_from"));
        }

        ClassListActivity grid = Ui.grid(clickEntry(dashboard, "Class Timetables"));
        grid.findViewById(R.id.fab).performClick();
        // The admin's category choices start with All, ahead of the two categories.
        assertEquals(Arrays.asList("All", "Middle School", "Senior School"), Ui.dialogItems(grid));
        Ui.pick(grid, "Senior School");
        // The Senior School pick removes 6-A from the grid once the filtered list lands.
        idleUntil(() -> !tiles(grid).contains("6-A"));
    }

    @Test
    public void aDownloadOpensInAViewerForItsType() throws Exception {
        DownloadsActivity downloads = open(DownloadsActivity.class, tap(signIn("admin"), "Downloads", "7-B", DownloadsActivity.class, "7-B"));
        // The download's file name is shown as the record's subtitle.
        assertEquals(Arrays.asList("lab-rules.pdf"), Ui.records(downloads, "subtitle"));
        Ui.click(downloads.findViewById(android.R.id.list), 0);
        Intent[] opened = new Intent[1];
        // A one-element array lets the lambda keep the started intent once the asynchronous open
        // starts it.
        idleUntil(() -> (opened[0] = shadowOf(downloads).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        assertEquals("application/pdf", opened[0].getType());
        // The viewer gets a content URI from the app's file provider and the PDF MIME type.
        assertEquals("content://com.welvemex.provider/welvemex/lab-rules.pdf", opened[0].getDataString());
        File pdf = new File(downloads.getFilesDir(), "WelveMex/lab-rules.pdf");
        // ISO-8859-1 maps each byte to one char, so the PDF's bytes read as text without decoding
        // errors and the literal text inside can be matched; the file sits under the app's files
        // directory.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").contains("(Lab rules: goggles on, no food.)"));
    }

    /** Taps 6-A in the grid of the dashboard's entry, then the subject; returns the subject's screen. */
    private VideoSubjectActivity subject(DashboardActivity dashboard, String entry, String subject) {
        VideoSubjectActivity subjects = open(VideoSubjectActivity.class, tap(dashboard, entry, "6-A", VideoSubjectActivity.class, "6-A"));
        // The subject is picked by its row index in the records; a subject not listed gives -1.
        Ui.click(subjects.findViewById(android.R.id.list), Ui.records(subjects, "title").indexOf(subject));
        // Follows the started intent to the subject's own list of videos, links or online classes.
        return open(VideoSubjectActivity.class, Ui.started(subjects));
    }

    @Test
    public void aSubjectListsItsVideosLinksAndOnlineClasses() {
        // An online class for 6-A's Mathematics, scheduled from the class's timetable.
        AllTeacherTimeTableActivity week = saturdayOf6A();
        Ui.tap(week, week.findViewById(R.id.recyclerPreviousWork), 1, R.id.img_category);
        AddOnlineScheduleActivity form = open(AddOnlineScheduleActivity.class, Ui.pick(week, "Online Schedule"));
        int[] fields = {R.id.edtTopic, R.id.edtDate, R.id.edtTime, R.id.edtLink};
        String[] values = {"Fractions revision", "Apr 27, 2026", "10:00 AM", "https://example.org/meet/fractions"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        form.findViewById(R.id.btnSave).performClick();
        idleUntil(form::isFinishing);

        DashboardActivity dashboard = signIn("t.rao");
        VideoSubjectActivity videos = subject(dashboard, "Study Videos", "Mathematics");
        assertEquals(Arrays.asList("Adding fractions", "Decimals made easy"), Ui.records(videos, "title"));
        Ui.click(videos.findViewById(android.R.id.list), 1);
        Intent video = Ui.started(videos);
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // Tapping the second video starts the player with the video id and the school-video flag
        // set.
        assertEquals("decimal0602", video.getStringExtra("con_is_video_id"));
        assertTrue(video.getBooleanExtra(KEY + "IS_SCHOOL_VIDEO", false));

        VideoSubjectActivity links = subject(dashboard, "Study Links", "Mathematics");
        Ui.click(links.findViewById(android.R.id.list), 0);
        // A study link opens as an intent whose data is the link itself.
        assertEquals("https://example.org/maths/fractions", Ui.started(links).getDataString());

        VideoSubjectActivity online = subject(dashboard, "Online Schedule", "Mathematics");
        assertEquals(Arrays.asList("Fractions revision"), Ui.records(online, "title"));
        // The online class's subtitle joins date, time and link on separate lines.
        assertEquals(Arrays.asList("Apr 27, 2026\n10:00 AM\nhttps://example.org/meet/fractions"), Ui.records(online, "subtitle"));
    }
}
