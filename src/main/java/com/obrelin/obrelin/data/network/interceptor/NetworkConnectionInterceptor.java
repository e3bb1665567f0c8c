/*
 * An OkHttp interceptor that asks the ConnectivityManager for the active network on each call, and
 * only when one is connected passes the request along the chain untouched.
 */
package com.obrelin.obrelin.data.network.interceptor;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obrelin.obrelin.data.network.NoNetworkConnectionException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Fails a request with {@link NoNetworkConnectionException} before it goes out when there is no
 * active connected network.
 */
public class NetworkConnectionInterceptor implements Interceptor {

    private final ConnectivityManager connectivityManager;

    public NetworkConnectionInterceptor(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Null means there is no default network at all; a network that exists but is still
        // connecting also fails here.
        if (networkInfo == null || !networkInfo.isConnected()) {
            throw new NoNetworkConnectionException();
        }
        return chain.proceed(chain.request());
    }
}
