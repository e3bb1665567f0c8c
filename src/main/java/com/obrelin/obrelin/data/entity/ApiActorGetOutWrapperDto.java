package com.obrelin.obrelin.data.entity;

/**
 * Answer type of GET /api/actors/{id}, which nothing calls; no fields are mapped.
 */
public class ApiActorGetOutWrapperDto {
}
