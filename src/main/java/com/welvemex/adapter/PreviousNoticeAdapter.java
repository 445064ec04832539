/*
 * RecyclerView adapter that lists notices in row_previous_notice rows with title, description and
 * a reformatted start date. A tapped row's notice and current position go to the listener. The
 * list is filled through clearItems and addItems, or its alias addNotices. None of them notify, so
 * the caller must call a notify method after changing the list.
 */
package com.welvemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvemex.R;
import com.welvemex.model.Notice;
import com.welvemex.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/** Lists notices, one row each with title, date and text; a tapped row goes to the listener. */
public class PreviousNoticeAdapter extends RecyclerView.Adapter<PreviousNoticeAdapter.ViewHolder> {

    /** Receives the tapped row's view, notice and position. */
    public interface OnItemClickListener {
        void onItemClick(View view, Notice notice, int position);
    }

    private final List<Notice> items = new ArrayList<>();
    private final Context context;
    private final OnItemClickListener listener;

    public PreviousNoticeAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Empties the list; the caller notifies. */
    public void clearItems() {
        items.clear();
    }

    /** Appends a page of notices; the caller notifies. */
    public void addItems(List<Notice> notices) {
        items.addAll(notices);
    }

    /**
     * Same as addItems; the caller notifies.
     */
    public void addNotices(List<Notice> notices) {
        addItems(notices);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor, not the parent's.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_previous_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Notice notice = items.get(position);
        holder.txtTitle.setText(notice.getTitle());
        holder.txtDescription.setText(notice.getDescription());
        String date = notice.getFromDate();
        // Any double quotes are removed before parsing, so a MM/dd/yyyy value with or without
        // surrounding quotes is reformatted to MMM dd, yyyy. A null date shows blank.
        holder.txtDate.setText(date == null ? "" : DateUtils.convertDate("MM/dd/yyyy", date.replace("\"", ""), "MMM dd, yyyy"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up at tap time, so it matches the row's place even after
                // rows are inserted above it.
                listener.onItemClick(v, notice, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTitle;
        final TextView txtDate;
        final TextView txtDescription;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtNoticeTitle);
            txtDate = itemView.findViewById(R.id.txtNoticeDate);
            txtDescription = itemView.findViewById(R.id.txtNoticeDescription);
        }
    }
}
