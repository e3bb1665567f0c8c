package com.obrelin.obrelin.data.entity;

/**
 * Body type of the Void updateClip overload, which nothing calls; no fields are mapped.
 */
public class ClipDtoUpdateWrapper {
}
