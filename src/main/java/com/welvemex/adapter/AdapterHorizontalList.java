/*
 * Shows a week of days as a horizontal strip. setItems copies the days, redraws and scrolls to the
 * selected one. Each bind colours a tile by whether its own dayNumber equals the selectedDayNumber
 * it carries, and hands taps to the listener with the tile's current position. The strip's
 * RecyclerView is passed in so the adapter can scroll it.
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
import com.welvemex.model.DayItem;
import com.welvemex.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/** The week strip: one tile per day ("Mon" over "12"); the strip's selected day is highlighted. */
public class AdapterHorizontalList extends RecyclerView.Adapter<AdapterHorizontalList.ViewHolder> {

    /** Receives the tapped tile's view, its day and its position. */
    public interface OnDateClickListener {
        void onDateClick(View view, DayItem dayItem, int position);
    }

    private final Context context;
    private final RecyclerView recyclerView;
    private final OnDateClickListener listener;
    /**
     * The adapter's own copy, replaced whole by setItems.
     */
    private final List<DayItem> items = new ArrayList<>();

    public AdapterHorizontalList(Context context, RecyclerView recyclerView, OnDateClickListener listener) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    /** Shows the days and scrolls the strip to the selected one. */
    public void setItems(List<DayItem> days) {
        items.clear();
        items.addAll(days);
        notifyDataSetChanged();
        // Every selected day scrolls the strip in turn, so with several the last one wins; with
        // none the strip stays where it was.
        for (int i = 0; i < items.size(); i++) {
            if (isSelected(items.get(i))) {
                recyclerView.scrollToPosition(i);
            }
        }
    }

    private static boolean isSelected(DayItem day) {
        // Each day carries the selection itself: dayNumber "12" with selectedDayNumber "12" is
        // selected. dayNumber must not be null.
        return day.dayNumber.equals(day.selectedDayNumber);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_week_day, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final DayItem day = items.get(position);
        holder.txtDate.setText(day.dayName + "\n" + day.dayNumber);
        boolean selected = isSelected(day);
        // Selected tiles are white on theme_primary and others black on transparent. Both colours
        // are set on every bind because holders are reused.
        holder.txtDate.setTextColor(AppUtils.getColor(context, selected ? android.R.color.white : android.R.color.black));
        holder.txtDate.setBackgroundColor(AppUtils.getColor(context, selected ? R.color.theme_primary : android.R.color.transparent));
        // The listener is set again on every bind, so a tap reports the day now bound to this
        // holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDateClick(v, day, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtDate;

        ViewHolder(View itemView) {
            super(itemView);
            txtDate = itemView.findViewById(R.id.txtDate);
        }
    }
}
