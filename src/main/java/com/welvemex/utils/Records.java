package com.welvemex.utils;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welvemex.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The plain screens' one server call and their rows: each record shows as one text of the
 * fields it has, one per line.
 */
public class Records {

    /** Gets the answer of a call that succeeded. */
    public interface Answer {
        void onSuccess(JsonObject body);
    }

    /**
     * Sends the call; a Status other than Success shows the server's Message, a failed call why
     * it failed.
     */
    public static void call(final Context context, Call<JsonObject> call, final Answer answer) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                    answer.onSuccess(response.body());
                } else {
                    Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(context, R.string.not_responding, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Sends the call and shows the records (an array, or one object) that its answer holds under the key. */
    public static void load(Context context, Call<JsonObject> call, final LinearLayout list, final String key, final String... fields) {
        call(context, call, new Answer() {
            @Override
            public void onSuccess(JsonObject body) {
                JsonArray records = new JsonArray();
                if (body.get(key).isJsonArray()) {
                    records = body.getAsJsonArray(key);
                } else {
                    records.add(body.get(key));
                }
                show(list, records, fields);
            }
        });
    }

    /** A body with the session's DbCon and the pairs given (name, value, name, value ...). */
    public static JsonObject body(Context context, Object... pairs) {
        JsonObject body = new JsonObject();
        body.addProperty("DbCon", SessionUtils.getDbCon(context));
        for (int i = 0; i < pairs.length; i += 2) {
            body.addProperty((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return body;
    }

    /** Replaces the list's rows with the records, or with "No records found." when there are none. */
    public static void show(LinearLayout list, JsonArray records, String... fields) {
        list.removeAllViews();
        for (JsonElement record : records) {
            add(list, text(record.getAsJsonObject(), fields));
        }
        if (records.size() == 0) {
            add(list, list.getContext().getString(R.string.g10_no_records));
        }
    }

    /** The values of the fields that the record has, one per line. */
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
