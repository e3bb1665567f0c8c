/*
 * Declares an empty domain type with no fields or methods.
 */
package com.obrelin.obrelin.domain.entity;

public class UserData {
}
