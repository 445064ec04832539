/*
 * Builds a teacher's option list for a period by keeping only the option ids whose bit is set in
 * the period's menuOptions mask, then forwards the chosen id to the listener.
 */
package com.welvemex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * What a teacher can open for a period of the timetable. The period's menu options are a bit set:
 * bit (id - 1) set offers the option with that id.
 */
public class TeacherTimetableDialog extends OptionsDialog<TeacherTimetableDialog.OnOptionSelectedListener> {

    private static final int[] IDS = {1, 2, 3, 4, 5, 6, 7, 8, 10};
    private static final String[] TITLES = {"Attendance", "Work", "Notice", "Syllabus", "Planner", "Warning Cards",
            "Appreciation Cards", "Performance", "Student List"};

    /** Receives the chosen option's id. */
    public interface OnOptionSelectedListener {
        void onOptionSelected(int menuId);
    }

    private int menuOptions;

    /** For the fragment manager only; a dialog restored this way has no listener and closes. */
    public TeacherTimetableDialog() {
    }

    public TeacherTimetableDialog(Context context, int menuOptions, OnOptionSelectedListener listener) {
        super(context, listener);
        this.menuOptions = menuOptions;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return options(IDS, TITLES);
    }

    @Override
    boolean offers(int id) {
        // Example: menuOptions 517 sets bits 0, 2 and 9, which lists Attendance (1), Notice (3)
        // and Student List (10). Bit 8 is never tested, since id 9 is not in IDS.
        return (menuOptions & (1 << (id - 1))) != 0;
    }

    @Override
    void onOption(int id) {
        listener.onOptionSelected(id);
    }
}
