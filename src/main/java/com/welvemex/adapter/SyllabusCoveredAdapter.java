/*
 * Shows each subject's name in a tile and passes a tapped tile's view, subject and current
 * position to the listener. setList swaps the list by reference and leaves notifying to the
 * caller.
 */
package com.welvemex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvemex.R;
import com.welvemex.model.Subject;

import java.util.ArrayList;

/** Shows subjects as tiles with their names; a tapped tile goes to the listener. */
public class SyllabusCoveredAdapter extends RecyclerView.Adapter<SyllabusCoveredAdapter.ViewHolder> {

    /** Receives the tapped tile's view, subject and position. */
    public interface OnItemClickListener {
        void onItemClick(View v, Subject item, int position);
    }

    private ArrayList<Subject> list = new ArrayList<>();
    private final OnItemClickListener listener;

    public SyllabusCoveredAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Replaces the subjects; the caller notifies. */
    public void setList(ArrayList<Subject> list) {
        // The caller's list itself is kept, not copied, so its later changes reach the rows once
        // the caller notifies; a null list would make getItemCount throw.
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_performance_subject, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Subject subject = list.get(position);
        holder.txtName.setText(subject.getSubjectName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind, so it stays right
                // after inserts or moves; it is RecyclerView.NO_POSITION (-1) when the row is
                // being removed.
                listener.onItemClick(v, subject, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtName;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtSubjectName);
        }
    }
}
