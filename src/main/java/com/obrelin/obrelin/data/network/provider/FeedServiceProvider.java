/*
 * Builds, once per process, the Retrofit client that FeedService calls go through, and hands out
 * FeedService proxies from it. The constructor chains an OkHttp client from a debug logger, a
 * connectivity check made from the ConnectivityManager, a FeedInterceptor made from the token, and
 * a disk cache. It then points Retrofit at SecurityServiceProvider.BASE_URL, with Moshi for JSON
 * and RxJava Observables for results. newInstance keeps the first instance it builds, and every
 * proxy from get shares that one client and cache.
 */
package com.obrelin.obrelin.data.network.provider;

import android.net.ConnectivityManager;
import android.util.Log;

import com.squareup.moshi.Moshi;
import com.obrelin.obrelin.data.entity.TokenDTO;
import com.obrelin.obrelin.data.network.interceptor.FeedInterceptor;
import com.obrelin.obrelin.data.network.interceptor.NetworkConnectionInterceptor;
import com.obrelin.obrelin.data.network.service.FeedService;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Provides a {@link FeedService} backed by a cached {@link Retrofit} instance
 */
public class FeedServiceProvider {

    /**
     * Disk cache limit in bytes: 10 * 1024 * 1024 = 10,485,760 (10 MiB); OkHttp evicts older
     * entries once the directory grows past it.
     */
    private static final int DISK_CACHE_SIZE = 10 * 1024 * 1024;

    private static final String CUSTOM = "CustomRetrofit";
    private static final String TAG = "FeedServiceProvider";

    private static FeedServiceProvider instance;

    private final Retrofit retrofit;
    /**
     * Forwards each line the logging interceptor produces to Android's debug log under TAG; the
     * level set in the constructor decides whether any line is produced.
     */
    private final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(final String message) {
            Log.d(TAG, message);
        }
    });
    private final OkHttpClient okHttpClient;
    private final Moshi jsonConverter;

    private final NetworkConnectionInterceptor networkConnectionInterceptor;
    private final FeedInterceptor feedInterceptor;

    public FeedServiceProvider(ConnectivityManager connectivityManager, File cacheDirectory, TokenDTO tokenDTO) {
        // Bodies carry login credentials and tokens, so they are not logged
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        networkConnectionInterceptor = new NetworkConnectionInterceptor(connectivityManager);
        feedInterceptor = new FeedInterceptor(tokenDTO);
        // Application interceptors run in the order added, once per call and ahead of the cache.
        // The FeedInterceptor is a network interceptor, so it only sees requests that go past the
        // cache to the server, never responses served from disk.
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addInterceptor(networkConnectionInterceptor)
                .addNetworkInterceptor(feedInterceptor)
                .cache(new Cache(cacheDirectory, DISK_CACHE_SIZE))
                .build();
        jsonConverter = new Moshi.Builder().build();
        retrofit = new Retrofit.Builder()
                .baseUrl(SecurityServiceProvider.BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(MoshiConverterFactory.create(jsonConverter))
                .client(okHttpClient)
                .build();
    }

    public static FeedServiceProvider newInstance(ConnectivityManager connectivityManager, File cacheDirectory, TokenDTO tokenDTO) {
        // Later calls return the first instance and ignore their arguments, so a different token
        // passed here is not used.
        if (instance == null) {
            instance = new FeedServiceProvider(connectivityManager, cacheDirectory, tokenDTO);
        }
        return instance;
    }

    public FeedService get() {
        return retrofit.create(FeedService.class);
    }

}
