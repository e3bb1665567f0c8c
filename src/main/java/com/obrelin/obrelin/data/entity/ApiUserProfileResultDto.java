package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

/**
 * A user's profile: {"users": {...}}, one object despite the plural key.
 */
public class ApiUserProfileResultDto {

    @Json(name = "users")
    private UsersDto users;

    public UsersDto getUsers() {
        return users;
    }
}
