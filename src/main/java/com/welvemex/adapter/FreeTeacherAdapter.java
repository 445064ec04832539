/*
 * RecyclerView adapter that lists free teachers by name in row_free_teacher rows and passes a
 * tapped row's teacher to the listener given at construction. The list is built by clearItems,
 * which does not notify, and addItems, which appends and announces only the inserted range.
 */
package com.welvemex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvemex.R;
import com.welvemex.model.FreeTeacher;

import java.util.ArrayList;
import java.util.List;

/** Lists free teachers by name, one row each; a tapped row goes to the listener. */
public class FreeTeacherAdapter extends RecyclerView.Adapter<FreeTeacherAdapter.ViewHolder> {

    /** Receives the tapped row's view and teacher. */
    public interface OnItemClickListener {
        void onItemClick(View view, FreeTeacher item);
    }

    private final List<FreeTeacher> items = new ArrayList<>();
    private final OnItemClickListener listener;

    public FreeTeacherAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Empties the list; the caller notifies. */
    public void clearItems() {
        items.clear();
    }

    /** Appends the teachers and shows them. */
    public void addItems(List<FreeTeacher> teachers) {
        // The old size is the first new position. With 5 rows shown and 3 added, positions 5 to 7
        // are reported as inserted. After clearItems the caller must have notified the removal
        // already, or the announced range will not match what the RecyclerView still holds.
        int start = items.size();
        items.addAll(teachers);
        notifyItemRangeInserted(start, teachers.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_free_teacher, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final FreeTeacher teacher = items.get(position);
        holder.txtName.setText(teacher.getTeacherName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The teacher is captured at bind time; rebinding a recycled row replaces this
                // listener, so a tap reports the teacher the row currently shows.
                listener.onItemClick(v, teacher);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtName;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtTeacherName);
        }
    }
}
