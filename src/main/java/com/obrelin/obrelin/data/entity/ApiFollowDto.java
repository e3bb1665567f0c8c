package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

/**
 * Body of a follow: {"userId": id of the user to follow}.
 */
public class ApiFollowDto {

    @Json(name = "userId")
    private int userId;

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
