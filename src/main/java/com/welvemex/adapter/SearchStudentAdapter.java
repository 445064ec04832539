/*
 * RecyclerView adapter for student search results, built on ActionRowAdapter. Each
 * row_search_student row shows the student's name, class and contact number. The row, the contact
 * number and the notice, homework and attendance buttons are handed to reportTaps, and the dot
 * button with its menu entries to reportMenu. onAction is the single point where those reports
 * reach the ItemActionListener. clear empties the list and notifies, while setItems replaces it
 * and leaves notifying to the caller.
 */
package com.welvemex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvemex.R;
import com.welvemex.model.StudentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The students a name search found, one row each with the class, the contact number and notice,
 * homework and attendance buttons and a menu of more options. Every tap goes to the listener.
 */
public class SearchStudentAdapter extends ActionRowAdapter<StudentItem, SearchStudentAdapter.ViewHolder> {

    /** The entries of the more-options menu; the chosen one goes to the listener as 1 to 6. */
    private static final String[] MORE_OPTIONS = {"Performance", "Gallery", "Warning Cards", "Leaves", "Fee", "Call"};

    /**
     * Receives the tapped view and its student. For btn_dot, position is the chosen menu entry
     * (1 to 6); otherwise it is the row's position.
     */
    public interface ItemActionListener {
        void onItemAction(View view, StudentItem item, int position);
    }

    /**
     * The adapter's own copy of the results; setItems clears before adding, so a new search
     * replaces the old one rather than appending.
     */
    private final List<StudentItem> items = new ArrayList<>();
    private final ItemActionListener listener;

    public SearchStudentAdapter(ItemActionListener listener) {
        this.listener = listener;
    }

    /** Empties the list and shows it empty. */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /** Replaces the students; the caller notifies. */
    public void setItems(ArrayList<StudentItem> students) {
        items.clear();
        items.addAll(students);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_student, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StudentItem student = items.get(position);
        holder.txtName.setText(student.getName());
        holder.txtClassName.setText(student.getClassName());
        holder.txtContactNumber.setText(student.getContactNumber());
        // The row itself, the contact number and the three buttons are the views whose taps are
        // reported. The name and class texts are not among them.
        reportTaps(holder, student, holder.itemView, holder.txtContactNumber, holder.btnNotice, holder.btnHomework,
                holder.btnAttendance);
        // Per the listener contract, a menu choice reaches the listener with the chosen entry's
        // number (1 to 6) in place of the row's position.
        reportMenu(holder.btnDot, student, MORE_OPTIONS);
    }

    @Override
    void onAction(View view, StudentItem item, int position) {
        // The only call to the listener, so every tap and menu choice from this adapter passes
        // through here unchanged, with the view, student and position it was given.
        listener.onItemAction(view, item, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds each row's views once, so binding only sets texts and hands the views on.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtName;
        final TextView txtClassName;
        final TextView txtContactNumber;
        final View btnNotice;
        final View btnHomework;
        final View btnAttendance;
        final View btnDot;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtStudentName);
            txtClassName = itemView.findViewById(R.id.txtClassName);
            txtContactNumber = itemView.findViewById(R.id.txt_contactNumber);
            btnNotice = itemView.findViewById(R.id.btn_notice);
            btnHomework = itemView.findViewById(R.id.btn_homework);
            btnAttendance = itemView.findViewById(R.id.btn_attandance);
            btnDot = itemView.findViewById(R.id.btn_dot);
        }
    }
}
