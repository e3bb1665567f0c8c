package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

/**
 * Body of the encode task request: {"clipId": id}.
 */
public class ClipIdDto {

    @Json(name = "clipId")
    private int clipId;

    public void setClipId(int clipId) {
        this.clipId = clipId;
    }
}
