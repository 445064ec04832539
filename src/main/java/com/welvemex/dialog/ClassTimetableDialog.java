package com.welvemex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

/**
 * What the admin can open for a period of a class's timetable. Attendance is offered only for the
 * class teacher's periods.
 */
public class ClassTimetableDialog extends DialogFragment {

    /** Option numbers and titles; ATTENDANCE needs the class teacher. */
    private static final int ATTENDANCE = 6;
    private static final int[] OPTIONS = {1, 2, 3, 4, 5, ATTENDANCE, 7, 8, 9, 10, 12, 13};
    private static final String[] TITLES = {"Syllabus", "Work", "Notice", "Gallery", "Planner", "Attendance",
            "Warning Cards", "Appreciation Cards", "Leave Applications", "Performance", "Student List",
            "Online Schedule"};

    /** Receives the chosen option number. */
    public interface OnClassOptionListener {
        void onClassOption(int option);
    }

    private Context context;
    private boolean classTeacher;
    private OnClassOptionListener listener;

    /** For the fragment manager only; a dialog restored this way has no listener and closes. */
    public ClassTimetableDialog() {
    }

    /** @param classTeacher whether the period's teacher is the class teacher */
    public ClassTimetableDialog(Context context, boolean classTeacher, OnClassOptionListener listener) {
        this.context = context;
        this.classTeacher = classTeacher;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ArrayList<Integer> options = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < OPTIONS.length; i++) {
            if (OPTIONS[i] != ATTENDANCE || classTeacher) {
                options.add(OPTIONS[i]);
                titles.add(TITLES[i]);
            }
        }
        return new AlertDialog.Builder(context)
                .setTitle("Options")
                .setItems(titles.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                        listener.onClassOption(options.get(which));
                    }
                })
                .create();
    }
}
