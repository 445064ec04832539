/*
 * Binds each period's time and its "class - subject" text, then hands the row's buttons and its
 * more button to the ActionRowAdapter helpers reportTaps and reportMenu. onAction, the hook this
 * class fills in, forwards whatever it is given unchanged to the one listener. The periods are the
 * adapter's own copy. clear and setItems change that copy without notifying, so the caller must
 * call a notify method after either.
 */
package com.welvemex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvemex.R;
import com.welvemex.model.TimetableEntry;

import java.util.ArrayList;

/**
 * The periods of a teacher's day: time, class and subject, with options, more (a menu),
 * attendance, syllabus, notice and work buttons. The listener gets the tapped view; for the more
 * button it gets the chosen menu number instead of the position.
 */
public class TimetableAdapter extends ActionRowAdapter<TimetableEntry, TimetableAdapter.ViewHolder> {

    /** The more button's menu numbers and titles. */
    private static final int[] DOT_IDS = {1, 2, 3, 5, 6, 7};
    /**
     * DOT_IDS[i] and DOT_TITLES[i] form one menu entry, so both arrays must keep the same length
     * and order; for example, index 3 pairs number 5 with "Warning Cards".
     */
    private static final String[] DOT_TITLES = {"Syllabus", "Notice", "Planner", "Warning Cards", "Performance",
            "Appreciation Cards"};

    /** Receives the tapped view, its period and the position or menu number. */
    public interface OnItemClickListener {
        void onItemClick(View view, TimetableEntry entry, int position);
    }

    /**
     * Own copy: setItems copies the entries in, so the caller's list can change later without
     * affecting the rows.
     */
    private final ArrayList<TimetableEntry> items = new ArrayList<>();
    private final OnItemClickListener listener;

    public TimetableAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Empties the list; the caller notifies. */
    public void clear() {
        items.clear();
    }

    /** Replaces the periods; the caller notifies. */
    public void setItems(ArrayList<TimetableEntry> entries) {
        items.clear();
        items.addAll(entries);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_teacher_timetable, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TimetableEntry entry = items.get(position);
        holder.txtTime.setText(entry.getTime());
        // Class and subject are joined with " - ", so 7A and Maths show as "7A - Maths".
        holder.txtClass.setText(entry.getClassName() + " - " + entry.getSubjectName());
        reportTaps(holder, entry, holder.buttons);
        reportMenu(holder.imgDot, entry, DOT_IDS, DOT_TITLES);
    }

    @Override
    void onAction(View view, TimetableEntry item, int position) {
        listener.onItemClick(view, item, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTime, txtClass;
        final View imgDot;
        final View[] buttons;

        ViewHolder(View itemView) {
            super(itemView);
            txtTime = itemView.findViewById(R.id.txtTime);
            txtClass = itemView.findViewById(R.id.txtClass);
            imgDot = itemView.findViewById(R.id.img_dot);
            // Each id must exist in row_teacher_timetable, or findViewById leaves a null in this
            // array.
            buttons = new View[]{itemView.findViewById(R.id.img_menu), itemView.findViewById(R.id.btn_attendance),
                    itemView.findViewById(R.id.btn_syllabus), itemView.findViewById(R.id.btn_notice),
                    itemView.findViewById(R.id.btn_homework)};
        }
    }
}
