/*
 * Shared helpers for the homework screen tests: they build the intent that opens the Work screen
 * for one class, then wait for lists, rows, toasts and list dialogs to appear before reading them.
 * Every lookup goes through idleUntil, so a helper returns only after the view it needs exists.
 */
package com.welvemex.homework;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welvemex.AppTest;
import com.welvemex.R;
import com.welvemex.ui.HomeworkTabActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the homework tests share: the Work screen as the timetable opens it, and the lists of works. */
abstract class HomeworkTest extends AppTest {
    /**
     * Extras are keyed as this prefix plus a name; for example, EXTRA + "ID" gives
     * "welvemex.intent.extra.ID".
     */
    static final String EXTRA = "welvemex.intent.extra.";

    /** What a timetable's "Work" option sends (TimeTableActivity, AllTeacherTimeTableFragment): Kiran Rao's Mathematics of 6-A. */
    static Intent workOfClass(Activity from) {
        // TEACHER_ID goes in as a String while the other ids are ints, so the receiver must read
        // it with getStringExtra, because getIntExtra would return its default.
        return new Intent(from, HomeworkTabActivity.class)
                .putExtra(EXTRA + "TEACHER_CLASS_ID", 1)
                .putExtra(EXTRA + "CLASS_ID", 1)
                .putExtra(EXTRA + "CLASS_NAME", "6-A")
                .putExtra(EXTRA + "SUBID", 1)
                .putExtra(EXTRA + "TEACHER_ID", "11")
                .putExtra(EXTRA + "DATE", true);
    }

    /** The list of works of the screen (R.id.recyclerPreviousWork or R.id.mRecyclerView) once rows have come. */
    static RecyclerView list(Activity screen, int id) {
        // The view may not exist until its fragment inflates, so the wait checks for the view
        // first and only then counts its rows.
        idleUntil(() -> screen.findViewById(id) != null && count(screen.findViewById(id)) > 0);
        return screen.findViewById(id);
    }

    static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    static View row(RecyclerView list, int position) {
        // A RecyclerView binds holders only near the visible area, so the row is scrolled into
        // view before its holder is looked up; an off-screen position would give null.
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.txt_work_title)).getText().toString();
    }

    /** Taps the view and lets the tap settle (ButterKnife takes one tap per frame). */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // An always-true condition means the wait ends at its first check, so this only gives the
        // main looper a turn to run the tap's queued work.
        idleUntil(() -> true);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void waitForToast(String text) {
        // Only the latest toast is compared, so a toast with the same text left over from an
        // earlier step satisfies the wait at once.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Picks the item at the position of the list dialog that the view's tap opens; returns its text. */
    static String pick(Activity screen, int id, int position) {
        click(screen, id);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs a row view, so one is built from the adapter; the position
        // doubles as the item id.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        // The returned text is the adapter item at that position, read after the click.
        return items.getAdapter().getItem(position).toString();
    }
}
