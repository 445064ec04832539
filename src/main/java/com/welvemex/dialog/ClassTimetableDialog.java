/*
 * Builds the admin's option list for a timetable period from fixed option numbers and titles, and
 * drops Attendance unless the period's teacher is the class teacher. OptionsDialog does the
 * filtering and maps rows back to numbers; this class only says which numbers are offered and
 * forwards the chosen number to its listener.
 */
package com.welvemex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * What the admin can open for a period of a class's timetable. Attendance is offered only for the
 * class teacher's periods.
 */
public class ClassTimetableDialog extends OptionsDialog<ClassTimetableDialog.OnClassOptionListener> {

    /** Option numbers and titles; ATTENDANCE needs the class teacher. */
    private static final int ATTENDANCE = 6;
    /**
     * Index-aligned with TITLES. The listener gets these numbers, not row positions, so with
     * Attendance hidden the sixth row, "Warning Cards", still reports 7.
     */
    private static final int[] OPTIONS = {1, 2, 3, 4, 5, ATTENDANCE, 7, 8, 9, 10, 12, 13};
    private static final String[] TITLES = {"Syllabus", "Work", "Notice", "Gallery", "Planner", "Attendance",
            "Warning Cards", "Appreciation Cards", "Leave Applications", "Performance", "Student List",
            "Online Schedule"};

    /** Receives the chosen option number. */
    public interface OnClassOptionListener {
        void onClassOption(int option);
    }

    private boolean classTeacher;

    /** For the fragment manager only; a dialog restored this way has no listener and closes. */
    public ClassTimetableDialog() {
    }

    /** @param classTeacher whether the period's teacher is the class teacher */
    public ClassTimetableDialog(Context context, boolean classTeacher, OnClassOptionListener listener) {
        super(context, listener);
        this.classTeacher = classTeacher;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return options(OPTIONS, TITLES);
    }

    @Override
    boolean offers(int option) {
        return option != ATTENDANCE || classTeacher;
    }

    @Override
    void onOption(int option) {
        listener.onClassOption(option);
    }
}
