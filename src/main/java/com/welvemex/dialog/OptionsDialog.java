/*
 * Shared base for the timetable option dialogs. A subclass passes parallel arrays of option
 * numbers and titles, options() keeps those that offers() accepts, and the pick handler maps the
 * tapped row back to its option number through the listed field.
 */
package com.welvemex.dialog;

import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;

/**
 * The "Options" of a timetable period: those of the given options that {@link #offers} allows, in
 * their order. Choosing one closes the dialog, then {@link #onOption} reports its number.
 */
abstract class OptionsDialog<L> extends ChoiceDialog<L> {

    /** The number of the option in each row. */
    private final ArrayList<Integer> listed = new ArrayList<>();

    /** For the fragment manager only. */
    OptionsDialog() {
    }

    OptionsDialog(Context context, L listener) {
        super(context, listener);
    }

    /** Whether the option with this number is listed. */
    abstract boolean offers(int option);

    /** Reports the chosen option's number. */
    abstract void onOption(int option);

    /** Lists the offered ones of the options, given as numbers and their titles. */
    Dialog options(int[] numbers, String[] titles) {
        // Cleared first so that calling options again rebuilds the mapping instead of appending to
        // rows from an earlier call, which would shift every later row.
        listed.clear();
        ArrayList<String> shown = new ArrayList<>();
        for (int i = 0; i < numbers.length; i++) {
            if (offers(numbers[i])) {
                listed.add(numbers[i]);
                shown.add(titles[i]);
            }
        }
        return items("Options", shown.toArray(new String[0]));
    }

    @Override
    final void onPicked(int which) {
        // which is the row index, and listed holds only the offered numbers in row order, so
        // listed.get(which) is the number behind that row.
        onOption(listed.get(which));
    }
}
