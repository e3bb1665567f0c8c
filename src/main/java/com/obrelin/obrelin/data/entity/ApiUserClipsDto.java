package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a user's clips: {"clips": [...]}.
 */
public class ApiUserClipsDto {

    @Json(name = "clips")
    private List<ClipDto> clips = new ArrayList<>();

    public List<ClipDto> getClips() {
        return clips;
    }
}
