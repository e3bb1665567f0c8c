/*
 * Shows the sharing calls in order: each sharer is asked isAvailable first and shares only if that
 * returns true, with a fixed text and, for the image share, a JPEG path on external storage.
 */
package com.obrelin.social;

import android.content.Context;
import android.os.Environment;

public class ExampleUsage
{
    private static final String PHOTO_PATH = Environment.getExternalStorageDirectory() + "/ferrari.jpg";
    private static final String EXAMPLE_TEXT = "lorem ipsum dolor sit amet";
    public void socialTest(Context c) {
        Instagram instagram = new Instagram();
        if (instagram.isAvailable(c)) {
            instagram.share(c, EXAMPLE_TEXT, PHOTO_PATH);
        }

        TwitterText twitter = new TwitterText();
        if (twitter.isAvailable(c)) {
            twitter.share(c, EXAMPLE_TEXT);
        }
    }
}
