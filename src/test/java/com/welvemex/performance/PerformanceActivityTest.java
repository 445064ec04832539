/*
 * Opens the performance subject grid the ways the app reaches it: from a parent's dashboard, from
 * the admin's class grid, from a student row and from a teacher's classes. It then reads the
 * subject names off the tiles. The extra_activity_from value and the signed-in user together
 * decide which subjects are asked for. A class or student with nothing to show ends in the
 * no-record view or a toast. A tapped tile is checked only through the intent it starts for the
 * tab screen.
 */
package com.welvemex.performance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvemex.AppTest;
import com.welvemex.R;
import com.welvemex.ui.PerformanceActivity;
import com.welvemex.ui.PerformanceTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The grid of subjects with results, for a parent's child, a class, a teacher and a student row. */
@RunWith(RobolectricTestRunner.class)
public class PerformanceActivityTest extends AppTest {

    @Test
    public void parentSeesTheirChildsSubjectsAndOpensOne() {
        PerformanceActivity screen = open(PerformanceActivity.class, clickEntry(signIn("p.sharma"), "Performance"));
        RecyclerView grid = screen.findViewById(R.id.recyclerPreviousWork);
        // Tiles arrive after the call answers, so the grid is read only once it has children.
        idleUntil(() -> grid.getChildCount() > 0);
        assertEquals(Arrays.asList("Mathematics", "English"), tiles(grid));

        // The second tile starts the tab screen with that subject's name and id, the child's class
        // id as a String, and Dashboard as the origin.
        grid.getChildAt(1).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PerformanceTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("English", next.getStringExtra("welvemex.intent.extra.SUBJECT"));
        assertEquals("2", next.getStringExtra("welvemex.intent.extra.SUBID"));
        assertEquals("1", next.getStringExtra("welvemex.intent.extra.CLASS_ID"));
        assertEquals("Dashboard", next.getStringExtra("extra_activity_from"));
    }

    /** The origin and the user type pick the call: a class's subjects, a teacher's, a student's. */
    @Test
    public void eachOriginShowsItsSubjects() {
        // Signing in here only sets up the session; the screens below are opened straight from
        // built intents.
        signIn("admin");
        assertEquals(Arrays.asList("Mathematics", "Science"), tiles(screen(2, 0, "7-B", "TestAdmin")));
        // A student row: Zoya has no results yet.
        PerformanceActivity zoya = open(PerformanceActivity.class, intent(2, 103, "Zoya Khan", "ParentPerformance"));
        // A student with no results gets the no-record view with its text, not a toast.
        idleUntil(() -> zoya.findViewById(R.id.relative_no_record).getVisibility() == View.VISIBLE);
        assertEquals("Performance not found.", ((TextView) zoya.findViewById(R.id.empty_text)).getText().toString());
        // Class id 9 matches no class, and the screen reports this with a toast.
        open(PerformanceActivity.class, intent(9, 0, "9-Z", "TestAdmin"));
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Class not found.", ShadowToast.getTextOfLatestToast());

        // With the same class ids, a teacher gets only the subjects that teacher has in each
        // class.
        signIn("t.mehta");
        assertEquals(Arrays.asList("English"), tiles(screen(1, 0, "6-A", "teacherPerformance")));
        assertEquals(Arrays.asList("Science"), tiles(screen(2, 0, "7-B", "teacherPerformance")));
    }

    /**
     * Waits for the first tile, so use it only for cases that have at least one subject.
     */
    private RecyclerView screen(int classId, int studentId, String name, String from) {
        RecyclerView grid = open(PerformanceActivity.class, intent(classId, studentId, name, from)).findViewById(R.id.recyclerPreviousWork);
        idleUntil(() -> grid.getChildCount() > 0);
        return grid;
    }

    /** The extras the class grid (ClassListActivity) and the student rows send. */
    private static Intent intent(int classId, int studentId, String name, String from) {
        // CLASS_ID and STUDENT_ID go in as ints here, unlike the String extras the tab screen
        // tests send. A student id of 0 leaves STUDENT_ID out entirely.
        Intent intent = new Intent().putExtra("welvemex.intent.extra.CLASS_ID", classId)
                .putExtra("welvemex.intent.extra.CLASS_NAME", name).putExtra("extra_activity_from", from);
        return studentId == 0 ? intent : intent.putExtra("welvemex.intent.extra.STUDENT_ID", studentId);
    }

    /**
     * Reads the tiles in grid order; only the children the RecyclerView has laid out are counted.
     */
    private static List<String> tiles(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.txtSubjectName)).getText().toString());
        }
        return names;
    }
}
