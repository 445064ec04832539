package com.welvemex.utils;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.welvemex.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends one call of the school server for the homework screens: a Status of Success hands the
 * answer on; any other Status shows the server's Message, a failed call R.string.not_responding.
 */
public final class ServerCall {

    public interface Answer {
        void onSuccess(JsonObject body);
    }

    public static void send(final Context context, Call<JsonObject> call, final Answer answer) {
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
}
