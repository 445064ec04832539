/*
 * Builds a single-choice list from the category names and marks the row whose id equals
 * selectedId. A tap reports that row's category id to the listener through ChoiceDialog's
 * onPicked.
 */
package com.welvemex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.welvemex.model.Category;

import java.util.ArrayList;

/** Picks a category of classes ("All" first), the current one preselected. */
public class CategoryDialog extends ChoiceDialog<CategoryDialog.OnCategorySelectedListener> {

    /** Receives the picked category's id (-1 for "All"). */
    public interface OnCategorySelectedListener {
        void onCategorySelected(int id);
    }

    /**
     * Null in a dialog the fragment manager restores, which ChoiceDialog closes in onCreate.
     */
    private ArrayList<Category> categories;
    private int selectedId;

    /** For the fragment manager only; a dialog restored this way has no listener and closes. */
    public CategoryDialog() {
    }

    /** @param from who asks ("Student") */
    public CategoryDialog(Context context, ArrayList<Category> categories, int selectedId, String from,
                          OnCategorySelectedListener listener) {
        super(context, listener);
        this.categories = categories;
        this.selectedId = selectedId;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[categories.size()];
        // Stays -1, so no row is marked, when no id matches; with duplicate ids the last match is
        // marked.
        int checked = -1;
        for (int i = 0; i < categories.size(); i++) {
            names[i] = categories.get(i).getName();
            if (categories.get(i).getId() == selectedId) {
                checked = i;
            }
        }
        return singleChoice("Select Category", names, checked);
    }

    @Override
    void onPicked(int which) {
        // which indexes the same categories list the names came from, so row 0 reports
        // categories.get(0).getId().
        listener.onCategorySelected(categories.get(which).getId());
    }
}
