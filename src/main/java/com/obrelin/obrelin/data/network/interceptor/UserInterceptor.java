package com.obrelin.obrelin.data.network.interceptor;

import com.obrelin.obrelin.data.entity.TokenLoginDTO;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends the user token with every request as "Authorization: Bearer <token>". With no token the
 * request goes out unchanged.
 */
public class UserInterceptor implements Interceptor {

    private final TokenLoginDTO tokenDTO;

    public UserInterceptor(TokenLoginDTO tokenDTO) {
        this.tokenDTO = tokenDTO;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(BearerHeader.add(chain.request(),
                tokenDTO == null ? null : tokenDTO.getAccessToken()));
    }
}
