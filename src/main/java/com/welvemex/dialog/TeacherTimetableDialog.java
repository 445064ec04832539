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
 * What a teacher can open for a period of the timetable. The period's menu options are a bit set:
 * bit (id - 1) set offers the option with that id.
 */
public class TeacherTimetableDialog extends DialogFragment {

    private static final int[] IDS = {1, 2, 3, 4, 5, 6, 7, 8, 10};
    private static final String[] TITLES = {"Attendance", "Work", "Notice", "Syllabus", "Planner", "Warning Cards",
            "Appreciation Cards", "Performance", "Student List"};

    /** Receives the chosen option's id. */
    public interface OnOptionSelectedListener {
        void onOptionSelected(int menuId);
    }

    private Context context;
    private int menuOptions;
    private OnOptionSelectedListener listener;

    /** For the fragment manager only; a dialog restored this way has no listener and closes. */
    public TeacherTimetableDialog() {
    }

    public TeacherTimetableDialog(Context context, int menuOptions, OnOptionSelectedListener listener) {
        this.context = context;
        this.menuOptions = menuOptions;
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
        final ArrayList<Integer> ids = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < IDS.length; i++) {
            if ((menuOptions & (1 << (IDS[i] - 1))) != 0) {
                ids.add(IDS[i]);
                titles.add(TITLES[i]);
            }
        }
        return new AlertDialog.Builder(context)
                .setTitle("Options")
                .setItems(titles.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                        listener.onOptionSelected(ids.get(which));
                    }
                })
                .create();
    }
}
