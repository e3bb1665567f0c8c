package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

/**
 * Name of a tag to create: {"name": ...}.
 */
public class TagNameDto {

    @Json(name = "name")
    private String name;

    public TagNameDto(String name) {
        this.name = name;
    }
}
