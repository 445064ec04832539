/*
 * Lists a class's students with name and roll number, and passes each tap through ActionRowAdapter
 * to one listener. The row and the notice, homework, attendance and phone views report the row
 * position. The dot button opens MORE_OPTIONS and reports the chosen number. clearStudents and
 * addStudents notify the RecyclerView themselves.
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
 * The students of a class, one row each with notice, homework, attendance and call buttons and a
 * menu of more options. Every tap goes to the listener with the tapped view.
 */
public class AllStudentAdapterNew extends ActionRowAdapter<StudentItem, AllStudentAdapterNew.ViewHolder> {

    /** The entries of the more-options menu; the chosen one goes to the listener as 1 to 7. */
    private static final String[] MORE_OPTIONS = {"Performance", "Gallery", "Warning Cards", "Leaves", "Fee", "Call", "Outpass"};

    /**
     * Receives the tapped view and its student. For btn_dot, position is the chosen menu entry
     * (1 to 7); otherwise it is the row's position.
     */
    public interface OnStudentClickListener {
        void onStudentClick(View view, StudentItem item, int position);
    }

    private final List<StudentItem> students = new ArrayList<>();
    private final OnStudentClickListener listener;

    public AllStudentAdapterNew(OnStudentClickListener listener) {
        this.listener = listener;
    }

    /**
     * Empties the list and redraws, so the RecyclerView shows no rows.
     */
    public void clearStudents() {
        students.clear();
        notifyDataSetChanged();
    }

    /** Appends the students (a copy, so the caller's list stays its own) and shows them. */
    public void addStudents(ArrayList<StudentItem> list) {
        // A null list adds nothing but still redraws.
        if (list != null) {
            students.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_all_student, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StudentItem student = students.get(position);
        holder.txtName.setText(student.getName());
        // A null roll number leaves the text empty instead of showing "Roll No: null"; roll number
        // 7 shows "Roll No: 7".
        holder.txtRollNo.setText(student.getRollNo() != null ? "Roll No: " + student.getRollNo() : "");
        // These five views report the row's position; the listener tells them apart by the view.
        reportTaps(holder, student, holder.itemView, holder.btnNotice, holder.btnHomework, holder.btnAttendance,
                holder.imgPhone);
        // Fee reports 5 and Outpass 7. Call can come from two places: the phone view, with the row
        // position, and menu entry 6.
        reportMenu(holder.btnDot, student, MORE_OPTIONS);
    }

    @Override
    void onAction(View view, StudentItem item, int position) {
        // Forwards both kinds of tap unchanged, so the int is a row position or a menu number
        // depending on the view.
        listener.onStudentClick(view, item, position);
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtName;
        final TextView txtRollNo;
        final View btnNotice;
        final View btnHomework;
        final View btnAttendance;
        final View imgPhone;
        final View btnDot;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtStudentName);
            txtRollNo = itemView.findViewById(R.id.txtRollNo);
            btnNotice = itemView.findViewById(R.id.btn_notice);
            btnHomework = itemView.findViewById(R.id.btn_homework);
            btnAttendance = itemView.findViewById(R.id.btn_attandance);
            imgPhone = itemView.findViewById(R.id.imgPhone);
            btnDot = itemView.findViewById(R.id.btn_dot);
        }
    }
}
