/*
 * Holds the single clip object that a JSON response carries under the key "clip", for Moshi to
 * parse into ClipRegistrationResultDto.
 */
package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

public class ClipRegistrationResultWrapperDto {

    public void setClip(ClipRegistrationResultDto clip) {
        this.clip = clip;
    }

    public ClipRegistrationResultDto getClip() {
        return clip;
    }

    public ClipRegistrationResultWrapperDto() {
    }

    public ClipRegistrationResultWrapperDto(ClipRegistrationResultDto clip) {
        this.clip = clip;
    }

    @Json(name = "clip")
    private ClipRegistrationResultDto clip;
}
