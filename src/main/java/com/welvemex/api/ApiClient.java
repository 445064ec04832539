/*
 * Keeps one Retrofit client for the base URL stored in the session and builds a new one when that
 * URL changes, so calls go to the current address. Callbacks of enqueued calls are posted to the
 * main looper, so they may touch views directly.
 */
package com.welvemex.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welvemex.utils.SessionUtils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The school server's API at the address of the session; callbacks land on the main thread. */
public class ApiClient {
    private static ApiClient instance;

    private final String baseUrl;
    private final ApiService service;
    private final FileService fileService;

    private ApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
        Handler main = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(main::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(ApiService.class);
        fileService = retrofit.create(FileService.class);
    }

    public static synchronized ApiClient getInstance(Context context) {
        String baseUrl = SessionUtils.getBaseUrl(context);
        // Services fetched before a URL change keep pointing at the old address, so callers that
        // hold on to one must fetch it again.
        if (instance == null || !instance.baseUrl.equals(baseUrl)) {
            instance = new ApiClient(baseUrl);
        }
        return instance;
    }

    public static ApiClient getClient(Context context) {
        return getInstance(context);
    }

    public ApiService getService() {
        return service;
    }

    public ApiService getApiService() {
        return service;
    }

    public ApiService getApi() {
        return service;
    }

    public FileService getFileService() {
        return fileService;
    }
}
