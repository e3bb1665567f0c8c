/*
 * Callbacks fired as a picked image arrives from the camera or library.
 */
package com.obrelin.fragments.image;

public interface ImageReplacerListener {
    void onImageAdded();
    void onImagePickedFromLibrary();
    void onImagePickedFromCropTool();
    void onImagePickedFromCamera();

}
