/*
 * Holds one picked media item, storing its path, duration text and kind, and builds a mini-size
 * video thumbnail from the path once at construction.
 */
package com.obladex.mediachooser.Utilities;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore.Video.Thumbnails;

public class MediaModel {

	public enum Type {
		CAMERA, VIDEO
	}

	public String uri = null;
	public String duration = null;
	public final Bitmap thumb;
	public Type type;

	public MediaModel(String uri, Type type, String duration) {
		this.uri = uri;
		this.type = type;
		this.duration = duration;
		// Runs for both types and blocks while the file is decoded; the result may be null when no
		// frame can be read.
		this.thumb = ThumbnailUtils.createVideoThumbnail(this.uri,
				Thumbnails.MINI_KIND);
	}
}
