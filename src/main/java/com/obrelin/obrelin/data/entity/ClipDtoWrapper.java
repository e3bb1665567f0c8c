package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

/**
 * Answer to GET /api/clips/{id}: {"clip": {...}}.
 */
public class ClipDtoWrapper {

    @Json(name = "clip")
    private ClipDto clip;

    public ClipDto getClip() {
        return clip;
    }
}
