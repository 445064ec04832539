package com.welvemex.utils;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welvemex.R;

import retrofit2.Call;

/**
 * The plain screens' records: each record shows as a text of the fields it has, one per line, in a
 * row of a list or as one line of a text view.
 */
public class Records {

    /** Turns one record of an answer into its line. */
    public interface Line {
        String of(JsonObject record);
    }

    /** Sends the call and shows the records (an array, or one object) that its answer holds under the key. */
    public static void load(Context context, Call<JsonObject> call, final LinearLayout list, final String key, final String... fields) {
        ServerCall.send(context, call, answer -> show(list, records(answer, key), fields));
    }

    /**
     * Sends the call while a "Please wait..." dialog shows and sets the view to the lines of the
     * records under the key, or to none when there are none.
     */
    public static void loadLines(Context context, Call<JsonObject> call, final TextView view, final String key, final String none, final Line line) {
        ServerCall.send(context, call, true, answer -> {
            StringBuilder text = new StringBuilder();
            for (JsonElement record : records(answer, key)) {
                text.append(line.of(record.getAsJsonObject())).append('\n');
            }
            view.setText(text.length() == 0 ? none : text.toString().trim());
        });
    }

    /** The records under the key of an answer: its array, or its one record. */
    private static JsonArray records(JsonObject answer, String key) {
        JsonArray records = new JsonArray();
        if (answer.get(key).isJsonArray()) {
            records = answer.getAsJsonArray(key);
        } else {
            records.add(answer.get(key));
        }
        return records;
    }

    /** Replaces the list's rows with the records, or with "No records found." when there are none. */
    public static void show(LinearLayout list, JsonArray records, String... fields) {
        list.removeAllViews();
        for (JsonElement record : records) {
            add(list, text(record.getAsJsonObject(), fields));
        }
        if (records.size() == 0) {
            add(list, list.getContext().getString(R.string.no_records_found));
        }
    }

    /** The values of the fields that the record has, one per line ("" when it has none). */
    public static String text(JsonObject record, String... fields) {
        StringBuilder text = new StringBuilder();
        for (String field : fields) {
            if (record.has(field) && !record.get(field).isJsonNull()) {
                text.append(text.length() > 0 ? "\n" : "").append(record.get(field).getAsString());
            }
        }
        return text.toString();
    }

    /** Adds one row of text to the list. */
    public static TextView add(LinearLayout list, String text) {
        TextView row = new TextView(list.getContext());
        int padding = (int) (16 * list.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        row.setTextSize(15);
        row.setText(text);
        list.addView(row);
        return row;
    }
}
