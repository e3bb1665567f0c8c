/*
 * Login request body built entirely by its constructor. It has no setters or getters, so its
 * values appear only in the JSON that Moshi writes.
 */
package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

/**
 * Body of an e-mail and password login. The e-mail goes out under the key username.
 */
public class UserRequestDTO {

    @Json(name = "client_id")
    private String clientId;
    @Json(name = "client_secret")
    private String clientSecret;
    @Json(name = "grant_type")
    private String grantType;
    @Json(name = "username")
    private String username;
    @Json(name = "password")
    private String password;

    /**
     * All five arguments are Strings, so swapped arguments still compile. Keep the order: client
     * id, secret, grant type, e-mail, password.
     */
    public UserRequestDTO(String clientId, String clientSecret, String grantType,
                          String username, String password) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.grantType = grantType;
        this.username = username;
        this.password = password;
    }
}
