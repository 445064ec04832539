/*
 * Lists subject names in a single-choice dialog and checks the subject whose text id equals the
 * selected int id. A tap reports that subject's id, parsed to an int, together with its name, then
 * dismisses. The same subjects list is read both when building the rows and in the click handler,
 * so row i of the dialog is subjects.get(i).
 */
package com.welvemex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.welvemex.model.Subject;

import java.util.ArrayList;

/**
 * Lists the subjects with the one whose id is selected marked. Picking one tells the listener its
 * id (-1 for "All") and name, and closes the dialog.
 */
public class SubjectPickerDialog extends DialogFragment {

    /** Told the id and the name of the subject picked. */
    public interface OnSubjectSelectedListener {
        void onSubjectSelected(int id, String subject);
    }

    private final Context context;
    private final ArrayList<Subject> subjects;
    private final int selectedId;
    private final OnSubjectSelectedListener listener;

    public SubjectPickerDialog(Context context, ArrayList<Subject> subjects, int selectedId, OnSubjectSelectedListener listener) {
        this.context = context;
        this.subjects = subjects;
        this.selectedId = selectedId;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[subjects.size()];
        int checked = -1;
        for (int i = 0; i < subjects.size(); i++) {
            names[i] = subjects.get(i).getSubjectName();
            // Ids are compared as text: selectedId 7 matches a subject id "7" but not "07". With
            // no match, checked stays -1 and no row is checked.
            if (String.valueOf(selectedId).equals(subjects.get(i).getSubjectId()))
                checked = i;
        }
        return new AlertDialog.Builder(context)
                .setTitle("Select Subject")
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Subject subject = subjects.get(which);
                        // The subject id text must parse as an int, "-1" included;
                        // Integer.parseInt throws NumberFormatException for anything else.
                        listener.onSubjectSelected(Integer.parseInt(subject.getSubjectId()), subject.getSubjectName());
                        dismiss();
                    }
                })
                .create();
    }
}
