package com.obrelin.obrelin.domain.entity;

/**
 * One row of a clip's details: a label (length, size, resolution ...) and its value as shown.
 */
public class ClipDetailsElement {
    private final String key;
    private final String value;

    public ClipDetailsElement(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
