package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

/**
 * Body of a Facebook login: the client fields plus the access token Facebook gave the app.
 */
public class UserFbRequestDTO {

    @Json(name = "client_id")
    private String clientId;
    @Json(name = "client_secret")
    private String clientSecret;
    @Json(name = "grant_type")
    private String grantType;
    @Json(name = "facebook_access_token")
    private String facebookAccessToken;

    public UserFbRequestDTO(String clientId, String clientSecret, String grantType,
                            String facebookAccessToken) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.grantType = grantType;
        this.facebookAccessToken = facebookAccessToken;
    }
}
