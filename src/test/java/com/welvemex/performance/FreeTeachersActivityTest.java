/*
 * Checks that the admin's free-teachers screen lists, for the weekday picked in its spinner,
 * exactly the names in FREE at that position. When that day's entry is empty, the screen must show
 * the no-record view instead of the list. The spinner starts on a day that depends on the run
 * date, so the first wait reads the selected position rather than assuming one. pick and names
 * supply the selection and the layout pass that nothing else triggers in this test.
 */
package com.welvemex.performance;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvemex.AppTest;
import com.welvemex.R;
import com.welvemex.ui.FreeTeachersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The teachers with no period on the chosen weekday, from the timetable of school.json. */
@RunWith(RobolectricTestRunner.class)
public class FreeTeachersActivityTest extends AppTest {
    /** Free on Monday ... Saturday, by the periods of school.json; Ramesh Gupta is not a teacher. */
    private static final List<List<String>> FREE = Arrays.asList(Arrays.asList(), Arrays.asList("Neha Mehta"),
            Arrays.asList("Kiran Rao"), Arrays.asList(), Arrays.asList("Kiran Rao"), Arrays.asList());

    @Test
    public void adminPicksADayAndSeesWhoIsFree() {
        FreeTeachersActivity screen = open(FreeTeachersActivity.class, clickEntry(signIn("admin"), "Free Teachers"));
        Spinner days = screen.findViewById(R.id.spinDays);
        // Whatever today is (on a Sunday the first day shows), the list is the shown day's.
        idleUntil(() -> shows(screen, FREE.get(days.getSelectedItemPosition())));

        // Position 1 has one free teacher, so the no-record view must be gone. Position 0 has
        // none, so the list itself must be gone.
        pick(days, 1);
        idleUntil(() -> shows(screen, FREE.get(1)));
        assertEquals(View.GONE, screen.findViewById(R.id.relative_no_record).getVisibility());
        pick(days, 0);
        idleUntil(() -> shows(screen, FREE.get(0)));
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerFreeTeachers).getVisibility());
    }

    /** Whether the answer for the day has landed: its teachers, or the no-record text when none is free. */
    private static boolean shows(FreeTeachersActivity screen, List<String> free) {
        // For an empty day, comparing names alone would pass before the answer lands, since the
        // list starts empty. So an empty day also requires the no-record view to be visible.
        return names(screen).equals(free) && (!free.isEmpty() || screen.findViewById(R.id.relative_no_record).getVisibility() == View.VISIBLE);
    }

    /** Picks a day as a tap in the drop-down does; the layout is the next frame's. */
    private static void pick(Spinner days, int position) {
        // The spinner reports a new selection to its listener during layout, so the selection is
        // followed by a layout at the spinner's current bounds.
        days.setSelection(position);
        days.layout(days.getLeft(), days.getTop(), days.getRight(), days.getBottom());
    }

    private static List<String> names(FreeTeachersActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerFreeTeachers);
        // A fixed 1080x1920 layout creates the row views. getChildCount counts only laid-out
        // children, which covers lists this short.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtTeacherName)).getText().toString());
        }
        return names;
    }
}
