/*
 * Shared helpers for the students tests, built on AppTest's open and idleUntil. openStudentList
 * builds the intent a period's Students option sends and waits for rows or a toast; names lays the
 * list out so its rows exist as children, and row, tap and more build on that to reach a row's
 * views and return whatever intent the tap starts. textOf waits for screens that write their
 * records as text into one view.
 */
package com.welvemex.students;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvemex.AppTest;
import com.welvemex.Fragment.StudentListFragment;
import com.welvemex.R;
import com.welvemex.ui.FragmentHolderActivity;

import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the students tests: the class list as the timetables open it, rows and their menus. */
abstract class StudentsTest extends AppTest {
    /**
     * Every extra key the screens read here carries this prefix.
     */
    protected static final String X = "welvemex.intent.extra.";

    /** What a period's "Students" option sends for a class (Mathematics). */
    protected static Intent studentList(int classId) {
        return new Intent().putExtra(X + "frag_tag", StudentListFragment.TAG)
                .putExtra(X + "CLASS_ID", classId).putExtra(X + "SUBID", 1).putExtra(X + "SUBJECT", "Mathematics").putExtra(X + "CALL_FROM", "Report");
    }

    /** A class's students as a period's "Students" option opens them (class 6-A, Mathematics). */
    protected FragmentHolderActivity openStudentList(int classId) {
        // The toast seen before opening is kept so that only a new toast, compared by identity,
        // ends the wait; an unknown class yields a toast and no rows.
        Object earlier = ShadowToast.getLatestToast();
        FragmentHolderActivity holder = open(FragmentHolderActivity.class, studentList(classId));
        RecyclerView list = holder.findViewById(R.id.mRecyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() > 0 || ShadowToast.getLatestToast() != earlier);
        return holder;
    }

    /** The rows of a list, laid out, each shown by its txtStudentName. */
    protected static List<String> names(RecyclerView list) {
        // A 4000 by 4000 exact size lays out every row of these short lists, so a child index
        // equals the adapter position; a list taller than that would leave rows out.
        int size = View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 4000, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtStudentName)).getText().toString());
        }
        return names;
    }

    /**
     * Lays the list out first so the child at the position exists; getChildAt gives null when the
     * position is beyond the laid-out rows.
     */
    protected static View row(RecyclerView list, int position) {
        names(list);
        return list.getChildAt(position);
    }

    /** Taps a view of a row (View.NO_ID: the row itself); returns the intent it starts, or null. */
    protected static Intent tap(Activity screen, RecyclerView list, int position, int viewId) {
        View row = row(list, position);
        (viewId == View.NO_ID ? row : row.findViewById(viewId)).performClick();
        // Runs pending main-thread work so the click's intent is started before it is read.
        idleUntil(() -> true);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Picks the entry (1, 2 ...) of a row's more-options menu; returns the intent it starts, or null. */
    protected static Intent more(Activity screen, RecyclerView list, int position, int option) {
        row(list, position).findViewById(R.id.btn_dot).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The option number is the menu item's id; its listener is called directly instead of
        // through a shown popup.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(option));
        idleUntil(() -> true);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The class name of the screen the intent starts. */
    protected static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Waits until the view shows some text, as a plain screen's records land there. */
    protected static String textOf(Activity screen, int viewId) {
        TextView view = screen.findViewById(viewId);
        // Screens that load asynchronously leave the view empty until the answer arrives, so any
        // text at all ends the wait.
        idleUntil(() -> view.getText().length() > 0);
        return view.getText().toString();
    }
}
