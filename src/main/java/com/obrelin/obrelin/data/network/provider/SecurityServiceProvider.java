/*
 * Builds, once per process, the Retrofit client for SecurityService, the token endpoint, and hands
 * out SecurityService proxies from it. Unlike the feed and user providers, its OkHttp client has
 * only the debug logger, the connectivity check and the disk cache, with no token interceptor. Its
 * public BASE_URL is also the base the feed and user providers use, so setting the system property
 * moves all three clients.
 */
package com.obrelin.obrelin.data.network.provider;

import android.net.ConnectivityManager;
import android.util.Log;

import com.squareup.moshi.Moshi;
import com.obrelin.obrelin.data.network.interceptor.NetworkConnectionInterceptor;
import com.obrelin.obrelin.data.network.service.SecurityService;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Provides a {@link SecurityService} backed by a cached {@link retrofit2.Retrofit} instance
 */
public class SecurityServiceProvider {

    private static final int DISK_CACHE_SIZE = 10 * 1024 * 1024;

    private static final String CUSTOM = "CustomRetrofit";
    private static final String TAG = "SecurityServiceProvider";

    /**
     * The API's base URL, from the system property "obrelin.api.url" (runs and tests point it at
     * the API stand-in on this machine).
     */
    public static final String BASE_URL = System.getProperty("obrelin.api.url", "https://www.clipfeed.example");

    private static SecurityServiceProvider instance;

    private final Retrofit retrofit;
    private final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(final String message) {
            Log.d(TAG, message);
        }
    });
    private final OkHttpClient okHttpClient;
    private final Moshi jsonConverter;

    private final NetworkConnectionInterceptor networkConnectionInterceptor;

    public SecurityServiceProvider(ConnectivityManager connectivityManager, File cacheDirectory) {
        // Token request URLs carry the client secret and refresh token, so they are not logged
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        // The connectivity check is an application interceptor, so it runs on every call,
        // including ones the cache could answer.
        networkConnectionInterceptor = new NetworkConnectionInterceptor(connectivityManager);
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addInterceptor(networkConnectionInterceptor)
                .cache(new Cache(cacheDirectory, DISK_CACHE_SIZE))
                .build();
        jsonConverter = new Moshi.Builder().build();
        // Paths in SecurityService start with '/', so Retrofit resolves them against the host of
        // BASE_URL and replaces any path BASE_URL carries.
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(MoshiConverterFactory.create(jsonConverter))
                .client(okHttpClient)
                .build();
    }

    public static SecurityServiceProvider newInstance(ConnectivityManager connectivityManager, File cacheDirectory) {
        // Later calls return the first instance and ignore their connectivity manager and cache
        // directory.
        if (instance == null) {
            instance = new SecurityServiceProvider(connectivityManager, cacheDirectory);
        }
        return instance;
    }

    /**
     * Each call creates a new proxy; its methods return Observables whose request runs when
     * subscribed, on the subscribing thread unless a scheduler is applied.
     */
    public SecurityService get() {
        return retrofit.create(SecurityService.class);
    }

}
