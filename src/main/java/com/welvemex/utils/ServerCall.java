package com.welvemex.utils;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.api.ApiClient;
import com.welvemex.api.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends one call of the school server: a Status of Success hands the answer on; any other Status
 * shows the server's Message, a failed call R.string.not_responding, no network R.string.no_network.
 */
public final class ServerCall {

    /** Gets the answer of a call that succeeded. */
    public interface Answer {
        void onSuccess(JsonObject body);
    }

    /** The school server's calls. */
    public static ApiService api(Context context) {
        return ApiClient.getInstance(context).getApiService();
    }

    /** A body with the session's DbCon and the pairs given as text (name, value, name, value ...). */
    public static JsonObject body(Context context, Object... pairs) {
        JsonObject body = new JsonObject();
        body.addProperty("DbCon", SessionUtils.getDbCon(context));
        for (int i = 0; i < pairs.length; i += 2) {
            body.addProperty((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return body;
    }

    public static void send(Context context, Call<JsonObject> call, Answer answer) {
        send(context, call, false, answer);
    }

    /** Sends the call; with wait, a "Please wait..." dialog shows until it answers. */
    public static void send(final Context context, Call<JsonObject> call, boolean wait, final Answer answer) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        final LoadingDialog loadingDialog = wait ? new LoadingDialog(context, "Please wait...") : null;
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog(context);
                }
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
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog(context);
                }
                Toast.makeText(context, R.string.not_responding, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
