/*
 * Lists a class's periods with time, subject and teacher, and passes every tap through
 * ActionRowAdapter to one listener. The row, syllabus, category and homework views report the row
 * position. The dot button opens DOT_MENU and reports the chosen entry's number. clearItems and
 * addItems change the list without notifying, so the caller must call a notify method after them.
 */
package com.welvemex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvemex.R;
import com.welvemex.model.TimeTableEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The periods of a class's day as the admin sees them: time, subject and teacher, with syllabus,
 * options, more (a menu) and work buttons. The listener gets the tapped view; for the more button
 * it gets the chosen menu number (1-8) instead of the position.
 */
public class AdminTecherTimeTableAdapter extends ActionRowAdapter<TimeTableEntry, AdminTecherTimeTableAdapter.ViewHolder> {

    /** The more button's menu, in the order of its numbers 1-8. */
    private static final String[] DOT_MENU = {"Notice", "Gallery", "Planner", "Attendance", "Warning Cards",
            "Leave Applications", "Performance", "Appreciation Cards"};

    /** Receives the tapped view (a button of the row, or the row), its period and the position or menu number. */
    public interface OnItemClickListener {
        void onItemClick(View view, TimeTableEntry item, int position);
    }

    /**
     * Owned by the adapter; only clearItems and addItems change it.
     */
    private final List<TimeTableEntry> items = new ArrayList<>();
    private final OnItemClickListener listener;

    public AdminTecherTimeTableAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Empties the list; the caller notifies. */
    public void clearItems() {
        items.clear();
    }

    /** Appends the periods; the caller notifies. */
    public void addItems(List<TimeTableEntry> entries) {
        items.addAll(entries);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_admin_teacher_timetable, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TimeTableEntry entry = items.get(position);
        holder.txtTime.setText(entry.getTime());
        holder.txtSubject.setText(entry.getSubjectName());
        holder.txtTeacher.setText(entry.getTeacherName());
        // These four views report the row's position; the listener must compare the view to know
        // which one was tapped.
        reportTaps(holder, entry, holder.itemView, holder.btnSyllabus, holder.imgCategory, holder.btnHomework);
        // Choosing Planner, for example, reports 3 and Appreciation Cards reports 8, both in the
        // position parameter.
        reportMenu(holder.btnDot, entry, DOT_MENU);
    }

    @Override
    void onAction(View view, TimeTableEntry item, int position) {
        // Forwards both kinds of tap unchanged, so a row position and a menu number share the same
        // int.
        listener.onItemClick(view, item, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTime, txtSubject, txtTeacher;
        /**
         * Plain Views, since only their clicks are used.
         */
        final View btnSyllabus, imgCategory, btnDot, btnHomework;

        ViewHolder(View itemView) {
            super(itemView);
            txtTime = itemView.findViewById(R.id.txtTime);
            txtSubject = itemView.findViewById(R.id.txtSubject);
            txtTeacher = itemView.findViewById(R.id.txtTeacher);
            btnSyllabus = itemView.findViewById(R.id.btn_syllabus);
            imgCategory = itemView.findViewById(R.id.img_category);
            btnDot = itemView.findViewById(R.id.btn_dot);
            btnHomework = itemView.findViewById(R.id.btn_homework);
        }
    }
}
