/*
 * Immutable event requesting a camera photo, labelled with a caller-chosen tag string.
 */
package com.obrelin.fragments.image;

public class GetPhotoFromCameraEvent {
    private final String tag;

    public GetPhotoFromCameraEvent(final String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
