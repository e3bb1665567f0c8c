// Stand-in for the TagView library (me.kaede.tagview), which no registry serves: see README, "Stand-ins".
package me.kaede.tagview;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for {@code me.kaede.tagview.Tag} of the TagView library, which is not served: one tag
 * shown by {@link TagView}. The app reads and sets the public fields directly.
 */
public class Tag {

    /** The app's own id for the tag (0 until the app sets one). */
    public int id;
    public String text;
    /** Text size in sp. */
    public float tagTextSize = 14;
    public int tagTextColor = Color.WHITE;
    /** The tag's background; when null a plain grey one is used. */
    public Drawable background;
    /** Whether the tag shows a delete mark that removes it from its view. */
    public boolean isDeletable;
    public int deleteIndicatorColor = Color.WHITE;

    public Tag(String text) {
        this.text = text;
    }
}
