package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

/**
 * The password typed twice, sent as {"first": ..., "second": ...} under plainPassword.
 */
public class PasswordDto {

    @Json(name = "first")
    private String first;
    @Json(name = "second")
    private String second;

    public PasswordDto(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
