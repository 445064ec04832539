/*
 * Provides the screen-reading helpers that the notice tests share on top of AppTest. Lists are
 * read through their adapters, and each row is rebuilt with a fresh view holder bound at its
 * position. Screens are flattened into newline-joined text, and only visible views count. A helper
 * builds the extras a timetable period sends, and another lays out and scrolls a list so that its
 * next page is requested.
 */
package com.welvemex.notice;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvemex.AppTest;
import com.welvemex.R;

/** What the notice and comment tests read off the screens. */
abstract class NoticeTest extends AppTest {

    static int count(RecyclerView list) {
        // An adapter that is not yet set counts as 0 rows, so polls made before the list loads
        // never throw.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row the list shows at that position, bound as the list binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A new holder is created and bound on every call, so the returned view is a copy bound
        // the same way as the shown row. Changes to it do not reach the screen, but a click on it
        // runs the adapter's listener.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.txtNoticeTitle)).getText().toString();
    }

    /** All the text a view shows, its visible children's texts one per line. */
    static String text(View view) {
        // A view that is gone or invisible, together with its whole subtree, adds nothing, so
        // hidden sections drop out of the compared text.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // Every TextView adds its text and a newline, so a title "A" above a body "B" reads as
            // "A\nB\n".
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup, such as an image, adds nothing.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** The extras TimeTableActivity sends for a class period's notices. */
    static Intent fromTimetable(int teacherClassId) {
        // An odd period id maps to class 1 "6-A" and an even one to class 2 "7-B": 1 gives 6-A and
        // 4 gives 7-B. The subject and teacher extras are the same for every period.
        return new Intent().putExtra("welvemex.intent.extra.TEACHER_CLASS_ID", teacherClassId)
                .putExtra("welvemex.intent.extra.CLASS_ID", teacherClassId % 2 == 1 ? 1 : 2)
                .putExtra("welvemex.intent.extra.CLASS_NAME", teacherClassId % 2 == 1 ? "6-A" : "7-B")
                .putExtra("welvemex.intent.extra.SUBID", "1").putExtra("welvemex.intent.extra.TEACHER_ID", "11")
                .putExtra("welvemex.intent.extra.USer_TEACHER_ID", "11").putExtra("welvemex.intent.extra.DATE", true);
    }

    /** Scrolls the list to its end as a finger would, which asks for the next page. */
    static void scrollToEnd(RecyclerView list) {
        // The list has no laid-out children until it is measured and laid out at 480x800, and a
        // scroll with no children cannot reach the end.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Scrolling 100,000 pixels is far more than any page, so the list always stops at its last
        // row.
        list.scrollBy(0, 100_000);
    }
}
