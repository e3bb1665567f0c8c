package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

/**
 * Answer to the encode task request, e.g. {"status": "success"}.
 */
public class TaskComplexResultDtoDto {

    @Json(name = "status")
    private String status;

    public String getStatus() {
        return status;
    }
}
