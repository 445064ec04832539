/*
 * Backs a RecyclerView grid of classes. The adapter copies the given classes into its own list,
 * inflates one row_class_grid tile per class and shows each class's display name. Tile taps go to
 * the listener given at construction. After setItems the caller must call a notify method, while
 * clear notifies by itself.
 */
package com.welvemex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvemex.R;
import com.welvemex.model.ClassItem;

import java.util.ArrayList;

/** The class grid: one tile per class ("6-A"); a tapped tile goes to the listener. */
public class ClassListAdapter extends RecyclerView.Adapter<ClassListAdapter.ViewHolder> {

    /** Receives the tapped tile's view, its class and position. */
    public interface OnItemClickListener {
        void onItemClick(View view, ClassItem item, int position);
    }

    /**
     * The adapter's own list; setItems and clear change it in place, so the caller's list is never
     * held.
     */
    private final ArrayList<ClassItem> items = new ArrayList<>();
    private final OnItemClickListener listener;

    public ClassListAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Replaces the classes; the caller notifies. */
    public void setItems(ArrayList<ClassItem> classes) {
        // Clearing first makes this a replace rather than an append.
        items.clear();
        items.addAll(classes);
    }

    /** Empties the grid. */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_class_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final ClassItem item = items.get(position);
        holder.txtClassName.setText(item.getDisplayName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not bind time, because the tile may have moved
                // since it was bound. It is RecyclerView.NO_POSITION while the tile is being
                // removed.
                listener.onItemClick(v, item, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtClassName;

        ViewHolder(View itemView) {
            super(itemView);
            txtClassName = itemView.findViewById(R.id.txtClassName);
        }
    }
}
