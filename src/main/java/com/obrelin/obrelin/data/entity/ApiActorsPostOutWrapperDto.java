/*
 * Holds the server's reply. getActor returns null when the reply has no actor key.
 */
package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

/**
 * Answer to POST /api/actors: {"actor": {...}}.
 */
public class ApiActorsPostOutWrapperDto {

    @Json(name = "actor")
    private ActorDto actor;

    public ActorDto getActor() {
        return actor;
    }
}
