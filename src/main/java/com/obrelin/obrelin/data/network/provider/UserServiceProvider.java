/*
 * Builds the Retrofit client for UserService, the endpoints that need credentials, and lets the
 * token it sends be swapped. The first newInstance call builds the client from a debug logger, a
 * connectivity check, a UserInterceptor made from the TokenLoginDTO, and a disk cache. Each later
 * call keeps the logger, connectivity check and cache, but replaces the interceptor, OkHttp
 * client, Moshi and Retrofit. A proxy from get is bound to the Retrofit that made it, so callers
 * must call get again after newInstance for requests to use the new token.
 */
package com.obrelin.obrelin.data.network.provider;

import android.net.ConnectivityManager;
import android.util.Log;

import com.squareup.moshi.Moshi;
import com.obrelin.obrelin.data.entity.TokenLoginDTO;
import com.obrelin.obrelin.data.network.interceptor.NetworkConnectionInterceptor;
import com.obrelin.obrelin.data.network.interceptor.UserInterceptor;
import com.obrelin.obrelin.data.network.service.UserService;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Provides a {@link UserService} backed by a cached {@link retrofit2.Retrofit} instance
 */
public class UserServiceProvider {

    private static final int DISK_CACHE_SIZE = 10 * 1024 * 1024;

    private static final String CUSTOM = "CustomRetrofit";

    private static UserServiceProvider instance;

    /**
     * Not final, unlike in the other providers, because newInstance replaces it together with
     * okHttpClient, jsonConverter and userInterceptor.
     */
    private Retrofit retrofit;
    private final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(final String message) {
            Log.d("TAG", message);
        }
    });
    private OkHttpClient okHttpClient;
    private Moshi jsonConverter;

    private final NetworkConnectionInterceptor networkConnectionInterceptor;
    private UserInterceptor userInterceptor;

    public UserServiceProvider(ConnectivityManager connectivityManager, File cacheDirectory, TokenLoginDTO tokenDTO) {
        // Headers and bodies carry the access token and profile data, so they are not logged
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        networkConnectionInterceptor = new NetworkConnectionInterceptor(connectivityManager);

        userInterceptor = new UserInterceptor(tokenDTO);
        // The UserInterceptor is a network interceptor, so it is applied after the cache lookup
        // and only to requests actually sent to the server.
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addInterceptor(networkConnectionInterceptor)
                .addNetworkInterceptor(userInterceptor)
                .cache(new okhttp3.Cache(cacheDirectory, DISK_CACHE_SIZE))
                .build();
        jsonConverter = new Moshi.Builder().build();

        retrofit = new Retrofit.Builder()
                .baseUrl(SecurityServiceProvider.BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(MoshiConverterFactory.create(jsonConverter))
                .client(okHttpClient)
                .build();
    }

    /**
     * Every call after the first rebuilds the client and Retrofit around the given token. The
     * existing connectivity check and disk cache are reused, so a different connectivity manager
     * or cache directory passed here has no effect.
     */
    public static UserServiceProvider newInstance(ConnectivityManager connectivityManager, File cacheDirectory, TokenLoginDTO tokenDTO) {
        if (instance == null) {
            instance = new UserServiceProvider(connectivityManager, cacheDirectory, tokenDTO);
        } else {
            // Rebuild the client so that requests carry the given token
            instance.userInterceptor = new UserInterceptor(tokenDTO);

            // Reusing the old client's Cache object keeps a single cache open on the directory
            // instead of a second one over the same files.
            instance.okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(instance.loggingInterceptor)
                    .addInterceptor(instance.networkConnectionInterceptor)
                    .addNetworkInterceptor(instance.userInterceptor)
                    .cache(instance.okHttpClient.cache())
                    .build();
            instance.jsonConverter = new Moshi.Builder().build();

            // The old Retrofit and client are dropped from the provider, but proxies already taken
            // from get still use them and the previous token.
            instance.retrofit = new Retrofit.Builder()
                    .baseUrl(SecurityServiceProvider.BASE_URL)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(MoshiConverterFactory.create(instance.jsonConverter))
                    .client(instance.okHttpClient)
                    .build();
        }
        return instance;
    }

    /**
     * Creates a new proxy on each call from whichever Retrofit the instance holds at that moment.
     */
    public UserService get() {
        return retrofit.create(UserService.class);
    }

}
