package com.obrelin.obrelin.controls;

/**
 * Implemented by the code that shares a clip given its id, its user's id and its hash.
 */
public interface ShareListener {

    void onShareVideo(int clipId, int userId, String hash);

}
