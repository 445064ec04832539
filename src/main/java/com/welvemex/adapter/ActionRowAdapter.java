/*
 * Base for row adapters that send every tap to one abstract onAction. reportTaps hooks plain
 * clicks and reports the holder's position. reportMenu hooks a button that opens a popup menu and
 * reports the chosen entry's number instead. A subclass therefore passes both kinds of tap through
 * one listener method, and the listener tells them apart by the view.
 */
package com.welvemex.adapter;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Rows that hand every tap to {@link #onAction}: a tap on a button (or the row) with the row's
 * position, a choice in the row's popup menu with the chosen entry's number instead.
 *
 * @param <T> the item of a row
 */
abstract class ActionRowAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** Gives the listener the tapped view, its row's item and the position or menu number. */
    abstract void onAction(View view, T item, int position);

    /** Taps on the views report the item and the holder's current position. */
    void reportTaps(final VH holder, final T item, View... views) {
        // One listener serves all the given views; the tapped view itself tells them apart.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it follows moves; RecyclerView gives
                // NO_POSITION (-1) while the row is being removed.
                onAction(v, item, holder.getAdapterPosition());
            }
        };
        for (View view : views) {
            view.setOnClickListener(click);
        }
    }

    /** The button opens a popup menu of the titles, numbered 1, 2 ...; a choice reports its number. */
    void reportMenu(View button, T item, String[] titles) {
        // Three titles give the numbers 1, 2 and 3.
        int[] numbers = new int[titles.length];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = i + 1;
        }
        reportMenu(button, item, numbers, titles);
    }

    /** The button opens a popup menu of the titles under the numbers; a choice reports its number. */
    void reportMenu(View button, final T item, final int[] numbers, final String[] titles) {
        // titles must hold at least as many entries as numbers, since both are indexed by the same
        // i.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A new menu is built on each tap, anchored to the button.
                PopupMenu popup = new PopupMenu(v.getContext(), v);
                for (int i = 0; i < numbers.length; i++) {
                    // Group 0, the number as item id and i + 1 as order keep the titles in array
                    // order; the item id is what gets reported.
                    popup.getMenu().add(0, numbers[i], i + 1, titles[i]);
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        onAction(v, item, menuItem.getItemId());
                        // Returning true marks the choice as handled.
                        return true;
                    }
                });
                popup.show();
            }
        });
    }
}
