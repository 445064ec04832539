/*
 * Fills a RecyclerView with one row per student from its own copy of the list given to setData,
 * binding the name, the optional roll number, the card count and a colour swatch parsed from the
 * student's colour string. Ticks live in the checked set rather than on the views, so every bind
 * sets a recycled row's box from that set. Every tap, on the check box, the swatch or the row,
 * goes to the one listener with that row's student. The check box updates the set first, so the
 * listener already sees the new selection.
 */
package com.welvemex.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvemex.R;
import com.welvemex.model.Student;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The students a card can be given to, one row each with the name, a swatch with the count of
 * cards given so far and, when asked for, a check box to pick several students at once.
 */
public class StudentWarningListAdapter extends RecyclerView.Adapter<StudentWarningListAdapter.ViewHolder> {

    /** Receives the tapped view (the check box checkStudent, the swatch layoutWCardColor or the row) and its student. */
    public interface OnItemClickListener {
        void onItemClick(View view, Student student);
    }

    /**
     * Fixed at construction; when false every check box is gone, so nothing can be added to the
     * checked set.
     */
    private final boolean showChecks;
    private final OnItemClickListener listener;
    /**
     * Own copy, so the caller can change its list afterwards without affecting the rows until
     * setData is called again.
     */
    private final List<Student> students = new ArrayList<>();
    /** The ticked students, so that a recycled row shows its own tick. */
    private final Set<Student> checked = new HashSet<>();

    public StudentWarningListAdapter(boolean showChecks, OnItemClickListener listener) {
        this.showChecks = showChecks;
        this.listener = listener;
    }

    /** Replaces the students and shows them. */
    public void setData(ArrayList<Student> list) {
        // The checked set is left as it is, so a student in the new list that equals a ticked one
        // (by Student's equals and hashCode) stays ticked.
        students.clear();
        students.addAll(list);
        notifyDataSetChanged();
    }

    /** Unticks every student; the caller notifies. */
    public void clearSelection() {
        checked.clear();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_student_warning_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Student student = students.get(position);
        holder.txtName.setText(student.getName());
        // Set to empty text rather than skipped, so a recycled row does not keep the previous
        // student's roll number.
        holder.txtRollNo.setText(student.getRollNo() != null ? "Roll No: " + student.getRollNo() : "");
        holder.txtCardCount.setText(String.valueOf(student.getCardCount()));
        holder.layoutWCardColor.setBackgroundColor(parseColor(student.getCardColor()));
        holder.checkStudent.setVisibility(showChecks ? View.VISIBLE : View.GONE);
        // The box uses a click listener, not a checked-change one, so this programmatic setChecked
        // never changes the set.
        holder.checkStudent.setChecked(checked.contains(student));
        holder.checkStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the box has already toggled, so isChecked is the state
                // the user just chose.
                if (((CheckBox) v).isChecked()) {
                    checked.add(student);
                } else {
                    checked.remove(student);
                }
                listener.onItemClick(v, student);
            }
        });
        // One listener object serves both the swatch and the row; the listener tells them apart by
        // the view it receives.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, student);
            }
        };
        holder.layoutWCardColor.setOnClickListener(click);
        holder.itemView.setOnClickListener(click);
    }

    /** The card colour, grey when the server names none or an unreadable one. */
    private static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.LTGRAY;
        }
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtName;
        final TextView txtRollNo;
        final TextView txtCardCount;
        final View layoutWCardColor;
        final CheckBox checkStudent;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtStudentName);
            txtRollNo = itemView.findViewById(R.id.txtRollNo);
            txtCardCount = itemView.findViewById(R.id.txtCardCount);
            layoutWCardColor = itemView.findViewById(R.id.layoutWCardColor);
            checkStudent = itemView.findViewById(R.id.checkStudent);
        }
    }
}
