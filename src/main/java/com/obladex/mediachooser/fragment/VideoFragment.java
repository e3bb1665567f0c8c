package com.obladex.mediachooser.fragment;

import com.obladex.mediachooser.Utilities.MediaModel;

/**
 * Video grid of the media chooser. Only the callback contract that RecyclerViewAdapter reports
 * its tile clicks through is part of the tree.
 */
public class VideoFragment {

    /**
     * Receives the clicks on the grid tiles: the record tile (CAMERA) and a video tile (VIDEO).
     */
    public interface VideoAlbumInteractionListener {
        /**
         * The record-video tile was tapped.
         */
        void onCaptureVideo();

        /**
         * A video tile was tapped; the model holds its path, duration and thumbnail.
         */
        void onVideoSelected(MediaModel mediaModel);
    }
}
