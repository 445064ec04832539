/*
 * Offers two rows, "Active " and "Inactive " each followed by the given type text, with the given
 * position checked. The click handler passes the tapped row index straight to the listener and
 * then dismisses the dialog.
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
 * Lets the user show the active (position 0) or the inactive (position 1) works of a list, with
 * the current choice marked. Picking one tells the listener and closes the dialog.
 */
public class HomeworkFilterDialog extends DialogFragment {

    /** Told the position picked: 0 active, 1 inactive. */
    public interface OnFilterListener {
        void onFilterSelected(int position);
    }

    /**
     * onCreateDialog builds with this stored context rather than the fragment's own, so all four
     * fields must be set through the constructor before the dialog is shown.
     */
    private final Context context;
    private final int position;
    private final String type;
    private final OnFilterListener listener;

    public HomeworkFilterDialog(Context context, int position, String type, OnFilterListener listener) {
        this.context = context;
        this.position = position;
        this.type = type;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With type "Homework" the rows read "Active Homework" and "Inactive Homework"; a position
        // of -1 leaves no row checked.
        return new AlertDialog.Builder(context)
                .setTitle("Show")
                .setSingleChoiceItems(new String[]{"Active " + type, "Inactive " + type}, position,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The listener hears the choice before the dialog is dismissed,
                                // and it hears it even when the already checked row is tapped
                                // again.
                                listener.onFilterSelected(which);
                                dismiss();
                            }
                        })
                .create();
    }
}
