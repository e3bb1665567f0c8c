/*
 * Request body for a new actor. It can be filled in one step through the four-argument
 * constructor, or through the empty constructor and the setters. It has only setters, because it
 * is written to JSON and never read back through getters.
 */
package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

/**
 * A new actor: the hash the app made for it and the contact's name, e-mail and phone.
 */
public class ApiActorsPostInDto {

    @Json(name = "hash")
    private String hash;
    @Json(name = "name")
    private String name;
    @Json(name = "email")
    private String email;
    @Json(name = "phone")
    private String phone;

    /**
     * Leaves all four fields null until a setter is called.
     */
    public ApiActorsPostInDto() {
    }

    public ApiActorsPostInDto(String hash, String name, String email, String phone) {
        this.hash = hash;
        this.name = name;
        this.email = email;
        this.phone = phone;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
