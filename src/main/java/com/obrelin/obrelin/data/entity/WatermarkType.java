/*
 * Two constants, SMALL then LARGE, with ordinals 0 and 1 by declaration order.
 */
package com.obrelin.obrelin.data.entity;

public enum WatermarkType {
    SMALL,
    LARGE,
}
