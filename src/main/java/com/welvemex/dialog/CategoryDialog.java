package com.welvemex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.welvemex.model.Category;

import java.util.ArrayList;

/** Picks a category of classes ("All" first), the current one preselected. */
public class CategoryDialog extends DialogFragment {

    /** Receives the picked category's id (-1 for "All"). */
    public interface OnCategorySelectedListener {
        void onCategorySelected(int id);
    }

    private Context context;
    private ArrayList<Category> categories;
    private int selectedId;
    private OnCategorySelectedListener listener;

    /** For the fragment manager only; a dialog restored this way has no listener and closes. */
    public CategoryDialog() {
    }

    /** @param from who asks ("Student") */
    public CategoryDialog(Context context, ArrayList<Category> categories, int selectedId, String from,
                          OnCategorySelectedListener listener) {
        this.context = context;
        this.categories = categories;
        this.selectedId = selectedId;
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
        String[] names = new String[categories.size()];
        int checked = -1;
        for (int i = 0; i < categories.size(); i++) {
            names[i] = categories.get(i).getName();
            if (categories.get(i).getId() == selectedId) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(context)
                .setTitle("Select Category")
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                        listener.onCategorySelected(categories.get(which).getId());
                    }
                })
                .create();
    }
}
