/*
 * Empty mapper class with no fields, methods or state.
 */
package com.obrelin.obrelin.domain.entity.mapper;

public class FeedMapper {
}
