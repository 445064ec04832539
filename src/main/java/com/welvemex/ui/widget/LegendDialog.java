/*
 * Builds the dialog when it is shown. It makes a vertical LinearLayout with one TextView per
 * MenuEntry, using the title as text, the icon on the left and the entry's colour for the text
 * when one is set. The layout is wrapped in an AlertDialog titled Legend, whose one OK button only
 * closes it. The context and list come from the constructor and are read at that time.
 */
package com.welvemex.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.welvemex.R;
import com.welvemex.model.MenuEntry;

import java.util.ArrayList;

/** Explains the icons of a screen: one line for each entry, its icon beside its meaning. */
public class LegendDialog extends DialogFragment {
    private final Context context;
    private final ArrayList<MenuEntry> entries;

    public LegendDialog(Context context, ArrayList<MenuEntry> entries) {
        this.context = context;
        this.entries = entries;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // 16dp in pixels. On a density 3 screen padding is 48 px; the same value spaces icon from
        // text, and half of it, 24 px, goes under each line.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        // The container has no bottom padding, because each line's own bottom padding spaces the
        // list.
        list.setPadding(padding, padding, padding, 0);
        for (MenuEntry entry : entries) {
            TextView line = new TextView(context);
            line.setText(entry.getTitle());
            line.setGravity(Gravity.CENTER_VERTICAL);
            line.setCompoundDrawablePadding(padding);
            // getIcon is a drawable resource id; 0 leaves that side empty, as for the other three
            // sides here.
            line.setCompoundDrawablesWithIntrinsicBounds(entry.getIcon(), 0, 0, 0);
            // A null or empty colour keeps the default text colour. Any other value must be a form
            // Color.parseColor reads, such as #RRGGBB, or it throws IllegalArgumentException.
            if (!TextUtils.isEmpty(entry.getColor())) {
                line.setTextColor(Color.parseColor(entry.getColor()));
            }
            line.setPadding(0, 0, 0, padding / 2);
            list.addView(line);
        }
        return new AlertDialog.Builder(context)
                .setTitle("Legend")
                .setView(list)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
