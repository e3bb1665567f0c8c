package com.obrelin.obrelin.controls;

/**
 * Implemented by the code that shares a clip given its id, visibility and hash.
 */
public interface ShareListener {

    void onShareVideo(int clipId, int visibility, String hashString);

}
