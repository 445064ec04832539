package com.welvemex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.welvemex.model.ClassItem;

import java.util.ArrayList;

/** Picks a class from a list ("6-A"), the current one preselected. */
public class ClassSelectDialog extends DialogFragment {

    /** Receives the picked class: first its position in the list, then its id and name. */
    public interface OnClassSelectListener {
        void onClassSelected(int classId, String className);

        void onClassPositionChanged(int position);
    }

    private Context context;
    private ArrayList<ClassItem> classes;
    private int selectedClassId;
    private OnClassSelectListener listener;

    /** For the fragment manager only; a dialog restored this way has no listener and closes. */
    public ClassSelectDialog() {
    }

    /** @param screen the screen asking ("TimeTable") */
    public ClassSelectDialog(Context context, ArrayList<ClassItem> classes, int selectedClassId, String screen,
                             OnClassSelectListener listener) {
        this.context = context;
        this.classes = classes;
        this.selectedClassId = selectedClassId;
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
        String[] names = new String[classes.size()];
        int checked = -1;
        for (int i = 0; i < classes.size(); i++) {
            names[i] = classes.get(i).getDisplayName();
            if (classes.get(i).getClassId() == selectedClassId) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(context)
                .setTitle("Select Class")
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                        listener.onClassPositionChanged(which);
                        listener.onClassSelected(classes.get(which).getClassId(), classes.get(which).getDisplayName());
                    }
                })
                .create();
    }
}
