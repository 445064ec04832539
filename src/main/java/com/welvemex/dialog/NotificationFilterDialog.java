/*
 * Maps notification read-status filters onto a three-row single-choice list by shifting the status
 * by one each way. The stored status plus one gives the checked row, and the tapped row minus one
 * gives the status handed to the listener, after which the dialog closes.
 */
package com.welvemex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Lets the user show all, unread or read notifications (status -1, 0 or 1), with the current
 * choice marked. Picking one tells the listener and closes the dialog.
 */
public class NotificationFilterDialog extends DialogFragment {

    /** Told the status picked: -1 all, 0 unread, 1 read. */
    public interface OnFilterSelectedListener {
        void onFilterSelected(int statusId);
    }

    private static final String[] CHOICES = {"All", "Unread", "Read"};

    private final Context context;
    private final int statusId;
    private final OnFilterSelectedListener listener;

    public NotificationFilterDialog(Context context, int statusId, OnFilterSelectedListener listener) {
        this.context = context;
        this.statusId = statusId;
        this.listener = listener;
    }

    /**
     * A current status of 0 checks row 1, "Unread".
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Choice i stands for status i - 1.
        return new AlertDialog.Builder(context)
                .setTitle("Show notifications")
                .setSingleChoiceItems(CHOICES, statusId + 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tapping "All", row 0, reports -1; tapping "Read", row 2, reports 1.
                        listener.onFilterSelected(which - 1);
                        dismiss();
                    }
                })
                .create();
    }
}
