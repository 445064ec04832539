/*
 * Shows the given classes as a single-choice list titled "Select Class", labelled by each item's
 * display name, with the row whose class id equals the selected id checked. A pick is turned back
 * into the ClassItem at that row. Its position is reported to the listener first, then its id and
 * name.
 */
package com.welvemex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.welvemex.model.ClassItem;

import java.util.ArrayList;

/** Picks a class from a list ("6-A"), the current one preselected. */
public class ClassSelectDialog extends ChoiceDialog<ClassSelectDialog.OnClassSelectListener> {

    /** Receives the picked class: first its position in the list, then its id and name. */
    public interface OnClassSelectListener {
        void onClassSelected(int classId, String className);

        void onClassPositionChanged(int position);
    }

    private ArrayList<ClassItem> classes;
    private int selectedClassId;

    /** For the fragment manager only; a dialog restored this way has no listener and closes. */
    public ClassSelectDialog() {
    }

    /** @param screen the screen asking ("TimeTable") */
    public ClassSelectDialog(Context context, ArrayList<ClassItem> classes, int selectedClassId, String screen,
                             OnClassSelectListener listener) {
        super(context, listener);
        this.classes = classes;
        this.selectedClassId = selectedClassId;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[classes.size()];
        // Stays -1 when no class has the selected id, so no row starts checked; if several classes
        // share that id, the last one wins.
        int checked = -1;
        for (int i = 0; i < classes.size(); i++) {
            names[i] = classes.get(i).getDisplayName();
            if (classes.get(i).getClassId() == selectedClassId) {
                checked = i;
            }
        }
        return singleChoice("Select Class", names, checked);
    }

    @Override
    void onPicked(int which) {
        listener.onClassPositionChanged(which);
        // The label and the reported name both come from getDisplayName, so a class "6" with
        // section "A" is shown and reported as "6-A".
        listener.onClassSelected(classes.get(which).getClassId(), classes.get(which).getDisplayName());
    }
}
