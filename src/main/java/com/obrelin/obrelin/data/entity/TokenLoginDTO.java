package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

/**
 * User token from /api/login or /api/facebook_login. Session keeps it whole as Gson JSON, and
 * UserInterceptor sends its access token as a Bearer header.
 */
public class TokenLoginDTO {

    @Json(name = "access_token")
    private String accessToken;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
