package com.welvemex.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The school server's calls: each posts a JSON body to api/&lt;name&gt; with the session's token in
 * the Authorization header, and answers a JSON object with a Status ("Success" or a failure
 * with its Message).
 */
public interface ApiService {
    @POST("api/login")
    Call<JsonObject> login(@Body JsonObject body);
}
