/*
 * Static helpers for video presentation: a resolution label from frame size, a portrait check from
 * rotation metadata, and clip thumbnail sizes derived from the window width.
 */
package com.obrelin.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.obrelin.app.R;

import java.io.IOException;

public class VideoUtil {

    public static String getFormat(int width, int height) {
        // Only the longer side counts, so 1080x1920 and 1920x1080 both give "HD". For example,
        // 1921 gives "2K" and anything under 1280 gives an empty string.
        int maxValue = Math.max(width, height);

        if (maxValue >= 1280 && maxValue <= 1920) return "HD";
        else if (maxValue > 1920 && maxValue < 2880) return "2K";
        else if (maxValue >= 2880 && maxValue < 3840) return "3K";
        else if (maxValue >= 3840 && maxValue < 4800) return "4K";
        else if (maxValue >= 4800 && maxValue < 5568) return "5K";
        else if (maxValue >= 5568 && maxValue < 6800) return "6K";
        else if (maxValue >= 6800 && maxValue < 7680) return "7K";
        else if (maxValue >= 7680) return "8K";
        else return "";
    }

    public static boolean isVerticalVideo(String videoUri) {
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        String rotation;
        try {
            metaRetriever.setDataSource(videoUri);
            // Rotation is read inside try so the retriever is released in finally even when
            // setDataSource throws.
            rotation = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        } finally {
            try {
                metaRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A rotation of 90 or 270 means the frames are shown turned on their side, so the video
        // plays upright. Missing metadata leaves rotation null and gives false.
        return "90".equals(rotation) || "270".equals(rotation);
    }

    public static int getClipImageHeight(Context context) {
        int height = context.getResources().getInteger(R.integer.image_roll_horizontal_height);
        int width = context.getResources().getInteger(R.integer.image_roll_horizontal_width);

        // Half the window width is scaled by the resource height/width ratio. Multiplying before
        // dividing limits integer truncation: a 1080 window with a 9:16 ratio gives 540*9/16 =
        // 303.
        return ((DeviceUtil.getWindowWidth(context) / 2) * height) / width;
    }

    public static int getClipImageWidth(Context context) {
        // Matches the base width used in getClipImageHeight, so two thumbnails fit side by side.
        return DeviceUtil.getWindowWidth(context) / 2;
    }

}
