// Stand-in for the SoBitmap library (com.github.airk.tool.sobitmap), which no registry serves: see README, "Stand-ins".
package com.github.airk.tool.sobitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for SoBitmap's {@code Callback} (the SoBitmap library is not served; see
 * {@link SoBitmap}). Called on the main thread.
 */
public interface Callback {

    /**
     * @param bitmap the decoded image, scaled down to the options' max size
     * @param options the options the bitmap was decoded with
     */
    void onHunted(Bitmap bitmap, BitmapFactory.Options options);

    void onException(HuntException e);
}
