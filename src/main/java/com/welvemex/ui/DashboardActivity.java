/*
 * Builds the home menu after sign-in. It reads the user type from the session, shows who is signed
 * in, and adds one button for each screen that type may open. Each button carries a prepared
 * Intent with the extras its target reads. For example, extra_activity_from tells
 * ClassListActivity which flow to run, and frag_tag tells FragmentHolderActivity which fragment to
 * show. The entries container must be found before any addEntry call.
 */
package com.welvemex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvemex.Fragment.AllTeacherTimeTableFragment;
import com.welvemex.Fragment.ApprovedWorkFragment;
import com.welvemex.Fragment.NewNoticeFragmentCoordinator;
import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.SessionUtils;

/**
 * What the signed-in user can open: one entry for each screen that no other screen starts, as
 * the user type (1 admin, 2 parent, 3 teacher) reaches it.
 */
public class DashboardActivity extends BaseActivity {
    /**
     * Indexed by user type, so slot 0 is a blank for no type, 1 is Admin, 2 is Parent and 3 is
     * Teacher.
     */
    private static final String[] USER_TYPES = {"", "Admin", "Parent", "Teacher"};

    private LinearLayout entries;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dashboard;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setTitle(R.string.app_name);
        // A type of 4 or above shows an empty role in the signed-in text instead of indexing past
        // the array.
        int userType = SessionUtils.getUserType(this);
        ((TextView) findViewById(R.id.txtSignedIn)).setText(getString(R.string.signed_in_as,
                SessionUtils.getName(this), userType < USER_TYPES.length ? USER_TYPES[userType] : ""));
        // Must be set before the switch, because every addEntry call adds its button to this
        // layout.
        entries = findViewById(R.id.dashboardEntries);
        switch (userType) {
            case 1: // admin
                // Several admin entries share ClassListActivity and differ only in
                // extra_activity_from, which picks the flow that runs after a class is chosen.
                addEntry("Announcements", new Intent(this, NoticeTabActivity.class).putExtra("welvemex.intent.extra.DATE", true));
                addEntry("Class Timetables", new Intent(this, ClassListActivity.class).putExtra("extra_activity_from", "AdminTimeTable"));
                addEntry("Work Approval", new Intent(this, FragmentHolderActivity.class).putExtra("welvemex.intent.extra.frag_tag", ApprovedWorkFragment.TAG));
                addEntry("Class Tests", new Intent(this, ClassListActivity.class).putExtra("extra_activity_from", "TestAdmin"));
                // Same flow as Class Tests. The TYPE extra "Term" is what switches it to term
                // results.
                addEntry("Class Term Results", new Intent(this, ClassListActivity.class).putExtra("extra_activity_from", "TestAdmin").putExtra("welvemex.intent.extra.TYPE", "Term"));
                addEntry("Downloads", new Intent(this, ClassListActivity.class).putExtra("extra_activity_from", "fromAdminForDownload"));
                addEntry("Study Videos", new Intent(this, ClassListActivity.class).putExtra("extra_activity_from", "AdminVideos"));
                addEntry("Study Links", new Intent(this, ClassListActivity.class).putExtra("extra_activity_from", "AdminLinks"));
                addEntry("Student Search", new Intent(this, SearchStudentActivity.class));
                addEntry("Staff", new Intent(this, StaffListActivity.class).putExtra("welvemex.intent.extra.CALL_FROM", "Dashboard"));
                addEntry("Free Teachers", new Intent(this, FreeTeachersActivity.class));
                addEntry("Admin Notes", new Intent(this, FragmentHolderActivity.class).putExtra("welvemex.intent.extra.frag_tag", "AdminNoteFragment"));
                addEntry("Notifications", new Intent(this, NotificationActivity.class));
                addEntry("Settings", new Intent(this, SettingsActivity.class));
                break;
            case 2: // parent
                addEntry("Notices and Homework", new Intent(this, NoticeDashboardTabActivity.class));
                // The timetable gets the session's class id as a String. The planner below parses
                // it to an int, because DiaryActivity reads CLASS_ID with getInt. Integer.parseInt
                // throws NumberFormatException if the stored id is not numeric.
                addEntry("Timetable", new Intent(this, FragmentHolderActivity.class).putExtra("welvemex.intent.extra.frag_tag", AllTeacherTimeTableFragment.TAG).putExtra("welvemex.intent.extra.CLASS_ID", SessionUtils.getClassId(this)));
                addEntry("Planner", new Intent(this, DiaryActivity.class).putExtra("welvemex.intent.extra.CLASS_ID", Integer.parseInt(SessionUtils.getClassId(this))));
                addEntry("Performance", new Intent(this, PerformanceActivity.class).putExtra("extra_activity_from", "Dashboard"));
                // Same screen and extras as Performance, plus TYPE "Term", which selects term
                // results and report cards.
                addEntry("Term Results and Report Cards", new Intent(this, PerformanceActivity.class).putExtra("extra_activity_from", "Dashboard").putExtra("welvemex.intent.extra.TYPE", "Term"));
                addEntry("Notifications", new Intent(this, NotificationActivity.class));
                addEntry("Settings", new Intent(this, SettingsActivity.class));
                break;
            case 3: // teacher
                // The session stores the teacher id as a String, so it is parsed to the int the
                // timetable reads. The name also comes from the session.
                addEntry("Time Table", new Intent(this, TimeTableActivity.class).putExtra("welvemex.intent.extra.TEACHER_ID", Integer.parseInt(SessionUtils.getTeacherId(this))).putExtra("welvemex.intent.extra.name", SessionUtils.getName(this)));
                addEntry("New Notice", new Intent(this, ClassListActivity.class).putExtra("extra_activity_from", "teacher"));
                // Only teachers whom the session marks as coordinators see this entry.
                if (SessionUtils.isCoordinator(this)) {
                    addEntry("Coordinator Notice", new Intent(this, FragmentHolderActivity.class).putExtra("welvemex.intent.extra.frag_tag", NewNoticeFragmentCoordinator.TAG));
                }
                addEntry("Planner", new Intent(this, ClassListActivity.class).putExtra("extra_activity_from", "teacherDiary"));
                addEntry("Class Performance", new Intent(this, ClassListActivity.class).putExtra("extra_activity_from", "teacherPerformance"));
                addEntry("Class Term Results", new Intent(this, ClassListActivity.class).putExtra("extra_activity_from", "teacherPerformance").putExtra("welvemex.intent.extra.TYPE", "Term"));
                addEntry("Downloads", new Intent(this, ClassListActivity.class).putExtra("extra_activity_from", "teacherDownload"));
                // These three extra_activity_from values contain spaces and equal the entry
                // titles, so they must match the receiver's strings exactly.
                addEntry("Study Videos", new Intent(this, ClassListActivity.class).putExtra("extra_activity_from", "Study Videos"));
                addEntry("Study Links", new Intent(this, ClassListActivity.class).putExtra("extra_activity_from", "Study Links"));
                addEntry("Online Schedule", new Intent(this, ClassListActivity.class).putExtra("extra_activity_from", "Online Schedule"));
                addEntry("Student Search", new Intent(this, SearchStudentActivity.class));
                addEntry("Notifications", new Intent(this, NotificationActivity.class));
                addEntry("Settings", new Intent(this, SettingsActivity.class));
                break;
            // Any other user type gets no entries, only the signed-in line.
            default:
                break;
        }
    }

    /** Adds an entry that opens the screen of the intent. */
    private void addEntry(String title, Intent intent) {
        Button button = new Button(this);
        button.setText(title);
        // The intent is captured once here, so every tap starts the same prepared intent with the
        // same extras.
        button.setOnClickListener(v -> startActivity(intent));
        entries.addView(button);
    }
}
