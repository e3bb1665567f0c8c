/*
 * Immutable event requesting a library photo, labelled with a caller-chosen tag string.
 */
package com.obrelin.fragments.image;

public class GetPhotoFromLibraryEvent {
    private final String tag;

    public GetPhotoFromLibraryEvent(final String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
