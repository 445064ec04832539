package com.welvemex.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The school server's file calls, which need no token. */
public interface FileService {
    /** Answers the address of a stored file (FileName, SchoolCode) in its Message. */
    @POST("api/downloadFile")
    Call<JsonObject> downloadFile(@Body JsonObject body);
}
