/*
 * Hands out one shared ApiService made by Retrofit. It is created lazily on the first call and
 * reused by every later caller.
 */
package com.app.llavedigital.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.app.llavedigital.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client on R.string.base_url once; callbacks are delivered on the main thread.
 */
public class ApiClient {

    private static ApiService apiService;

    /**
     * synchronized stops two first callers from both building a client. The context is read only
     * on that first call, so contexts passed later have no effect.
     */
    public static synchronized ApiService getApiService(Context context) {
        if (apiService == null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
            apiService = retrofit.create(ApiService.class);
        }
        return apiService;
    }
}
