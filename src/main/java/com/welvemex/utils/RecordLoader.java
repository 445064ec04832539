package com.welvemex.utils;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.api.ApiClient;
import com.welvemex.api.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the records of a plain screen through one server call and shows them in a text view, one
 * line each: the answer's array (or single record) under a key, or a message when there is none.
 */
public class RecordLoader {

    /** Picks the call, given the service, the session's token and a body that holds the DbCon. */
    public interface Request {
        Call<JsonObject> call(ApiService service, String token, JsonObject body);
    }

    /** Turns one record of the answer into its line. */
    public interface Line {
        String of(JsonObject record);
    }

    public static void load(final Context context, Request request, final String key, final TextView view, final String none, final Line line) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        final LoadingDialog loadingDialog = new LoadingDialog(context, "Please wait...");
        loadingDialog.show();
        JsonObject body = new JsonObject();
        body.addProperty("DbCon", SessionUtils.getDbCon(context));
        request.call(ApiClient.getInstance(context).getApiService(), AppUtils.getToken(context), body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                loadingDialog.dismissDialog(context);
                JsonObject answer = response.body();
                if (answer == null || !answer.get("Status").getAsString().equalsIgnoreCase("Success")) {
                    Toast.makeText(context, answer == null ? response.message() : answer.get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                JsonArray records = new JsonArray();
                if (answer.get(key).isJsonArray()) {
                    records = answer.getAsJsonArray(key);
                } else {
                    records.add(answer.get(key));
                }
                StringBuilder text = new StringBuilder();
                for (JsonElement record : records) {
                    text.append(line.of(record.getAsJsonObject())).append('\n');
                }
                view.setText(text.length() == 0 ? none : text.toString().trim());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loadingDialog.dismissDialog(context);
                Toast.makeText(context, context.getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The field of a record as text, "" when absent. */
    public static String text(JsonObject record, String key) {
        return record.has(key) && !record.get(key).isJsonNull() ? record.get(key).getAsString() : "";
    }
}
