package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

/**
 * Place of a locationClips or aroundClips feed row: {"name": ...}.
 */
public class LocationDto {

    @Json(name = "name")
    private String name;

    public String getName() {
        return name;
    }
}
