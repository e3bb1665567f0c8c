/*
 * Wraps one ApiActorsPostInDto so the JSON becomes {"obrelin_api_clip_add_actor": {hash, name,
 * email, phone}}.
 */
package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

/**
 * Body of POST /api/actors, nesting the actor under the key obrelin_api_clip_add_actor.
 */
public class ApiActorsPostInWrapperDto {

    @Json(name = "obrelin_api_clip_add_actor")
    private ApiActorsPostInDto obrelin_api_clip_add_actor;

    /**
     * Leaves the inner actor null, so set it before the body is sent.
     */
    public ApiActorsPostInWrapperDto() {
    }

    public ApiActorsPostInWrapperDto(ApiActorsPostInDto obrelin_api_clip_add_actor) {
        this.obrelin_api_clip_add_actor = obrelin_api_clip_add_actor;
    }

    public void setObrelin_api_clip_add_actor(ApiActorsPostInDto obrelin_api_clip_add_actor) {
        this.obrelin_api_clip_add_actor = obrelin_api_clip_add_actor;
    }
}
