package com.obrelin.obrelin.data.entity;

/**
 * Entry of a mission's gallery. Nothing reads its fields, so none are mapped.
 */
public class GalleryDto {
}
