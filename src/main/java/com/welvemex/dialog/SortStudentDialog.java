/*
 * Shows "Roll No" and "Name" as a single choice with the current order checked. On a tap it
 * dismisses, then reports the matching key from CHOICES. It builds on requireContext() and checks
 * for a null listener, so a copy recreated through the no-arg constructor still builds and only
 * skips the report.
 */
package com.welvemex.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** Asks how to order the student list: by roll number or by name. */
public class SortStudentDialog extends DialogFragment {

    private static final String[] LABELS = {"Roll No", "Name"};
    /**
     * Parallel to LABELS: row i shows LABELS[i] and reports CHOICES[i], so row 0 gives "RollNo".
     */
    private static final String[] CHOICES = {"RollNo", "Name"};

    /** Receives the choice, "RollNo" or "Name". */
    public interface OnSortListener {
        void onSort(String sortBy);
    }

    private int sortType;
    private OnSortListener listener;

    /** For the fragment manager only; a dialog restored this way has no listener. */
    public SortStudentDialog() {
    }

    /** @param sortType the current order, preselected: 1 roll number, 2 name */
    public SortStudentDialog(int sortType, OnSortListener listener) {
        this.sortType = sortType;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("Sort by")
                .setSingleChoiceItems(LABELS, sortType - 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                        if (listener != null) {
                            listener.onSort(CHOICES[which]);
                        }
                    }
                })
                .create();
    }
}
