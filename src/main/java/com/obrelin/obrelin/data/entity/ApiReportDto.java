package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

/**
 * Body of a clip report: {"reason": ...}.
 */
public class ApiReportDto {

    @Json(name = "reason")
    private String reason;

    public void setReason(String reason) {
        this.reason = reason;
    }
}
