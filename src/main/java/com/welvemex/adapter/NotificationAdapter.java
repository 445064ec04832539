/*
 * RecyclerView adapter for the notification inbox. Each row_notification row shows the message:
 * bold with a visible unread dot while unread, normal without the dot once read. setItems appends
 * a page at the end and leaves notifying to the caller. updateItem swaps one item by id and
 * redraws only that row, and clearItems empties the list and redraws everything. Taps and long
 * presses reach one listener method, told apart by its last argument.
 */
package com.welvemex.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvemex.R;
import com.welvemex.model.NotificationItem;

import java.util.ArrayList;

/**
 * The notification inbox: one row per notification, its message in bold with a dot while it is
 * unread. Pages are appended; a tap or a long press is handed to the listener.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    /** Told of a tap (isLongPressed false) or a long press (true) on a row. */
    public interface OnItemClickListener {
        void onItemClick(View view, NotificationItem notification, int position, boolean isLongPressed);
    }

    private final ArrayList<NotificationItem> items = new ArrayList<>();
    private final OnItemClickListener listener;

    public NotificationAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Appends a page below the rows already shown. */
    public void setItems(ArrayList<NotificationItem> page) {
        // This never replaces: loading page 2 after page 1 keeps both, so clearItems must come
        // first for a fresh list.
        items.addAll(page);
    }

    /** Redraws the row of the notification with the same id as this one. */
    public void updateItem(NotificationItem item) {
        for (int i = 0; i < items.size(); i++) {
            // Only the first row with the same id is replaced and redrawn. When no id matches, the
            // list stays as it is and nothing is redrawn.
            if (items.get(i).getId() == item.getId()) {
                items.set(i, item);
                notifyItemChanged(i);
                return;
            }
        }
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final NotificationItem item = items.get(position);
        holder.txtMessage.setText(item.getMessage());
        // The style and the dot are both set in every bind, so a recycled row that showed an
        // unread item does not keep that look for a read one, and the reverse.
        holder.txtMessage.setTypeface(null, item.isRead() ? Typeface.NORMAL : Typeface.BOLD);
        holder.viewUnread.setVisibility(item.isRead() ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain tap passes false as the last argument.
                listener.onItemClick(v, item, holder.getAdapterPosition(), false);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemClick(v, item, holder.getAdapterPosition(), true);
                // Returning true consumes the long press, so no plain tap is delivered after it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtMessage;
        final View viewUnread;

        ViewHolder(View itemView) {
            super(itemView);
            txtMessage = itemView.findViewById(R.id.txtNotificationMessage);
            viewUnread = itemView.findViewById(R.id.viewUnreadDot);
        }
    }
}
