/*
 * Holds the caller's context and listener and builds an AlertDialog of radio or plain rows on that
 * context. Every row tap goes through one picker that closes the dialog before calling the
 * subclass's onPicked. Subclasses supply onCreateDialog and onPicked. Only the two-argument
 * constructor sets the listener, so a dialog the fragment manager recreates has none and is shut
 * down in onCreate.
 */
package com.welvemex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A list of choices shown on the caller's context. Choosing one closes the dialog, then
 * {@link #onPicked} reports it. A dialog the fragment manager restores has no listener and closes.
 *
 * @param <L> the listener told of the choice
 */
abstract class ChoiceDialog<L> extends DialogFragment {

    private Context context;
    L listener;

    /** For the fragment manager only. */
    ChoiceDialog() {
    }

    ChoiceDialog(Context context, L listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            // Turning off showing first keeps the fragment from building a dialog with no data
            // before dismiss removes it.
            setShowsDialog(false);
            dismiss();
        }
    }

    /** Reports the choice in row {@code which}; the dialog is already closed. */
    abstract void onPicked(int which);

    /** The names as radio rows under the title, row {@code checked} marked (-1 for none). */
    Dialog singleChoice(String title, String[] names, int checked) {
        // Tapping a radio row picks it at once, since there is no OK button.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(names, checked, picker())
                .create();
    }

    /** The names as plain rows under the title. */
    Dialog items(String title, String[] names) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(names, picker())
                .create();
    }

    private DialogInterface.OnClickListener picker() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closed before onPicked, so neither the subclass nor its listener needs to
                // dismiss. which is the tapped row's index in the names array.
                dismiss();
                onPicked(which);
            }
        };
    }
}
