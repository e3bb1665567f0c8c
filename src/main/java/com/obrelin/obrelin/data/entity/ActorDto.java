package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

/**
 * An actor as the server keeps it. modifiedAt is the raw date text of the last change, which for
 * a confirmed actor is the approval.
 */
public class ActorDto {

    @Json(name = "id")
    private int id;
    @Json(name = "hash")
    private String hash;
    @Json(name = "name")
    private String name;
    @Json(name = "email")
    private String email;
    @Json(name = "phone")
    private String phone;
    @Json(name = "modifiedAt")
    private String modifiedAt;

    public int getId() {
        return id;
    }

    public String getHash() {
        return hash;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getModifiedAt() {
        return modifiedAt;
    }
}
