/*
 * Tag read from JSON. The id is a primitive, so a missing key reads 0, not null.
 */
package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

/**
 * One tag: {"id": int, "name": str}.
 */
public class TagDto {

    @Json(name = "id")
    private int id;
    @Json(name = "name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
