package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

/**
 * Actors found by e-mail: {"actors": [...]}, empty when none matches.
 */
public class ApiActorsGetOutWrapperDto {

    @Json(name = "actors")
    private List<ActorDto> actors = new ArrayList<>();

    public List<ActorDto> getActors() {
        return actors;
    }
}
