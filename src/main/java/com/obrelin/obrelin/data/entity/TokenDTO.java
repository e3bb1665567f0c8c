package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

/**
 * Client (anonymous) token from /api/token. Session keeps it whole as Gson JSON, and
 * FeedInterceptor sends its access token as a Bearer header.
 */
public class TokenDTO {

    @Json(name = "access_token")
    private String accessToken;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
