/*
 * Immutable event that carries a new avatar bitmap together with an integer id chosen by the
 * sender to tell avatars apart.
 */
package com.obrelin.fragments.image;

import android.graphics.Bitmap;

public class AvatarChangedEvent {
    private final Bitmap avatar;
    private final int mUniqueId;

    public AvatarChangedEvent(Bitmap avatar, int uid) {
        this.avatar = avatar;
        mUniqueId = uid;
    }

    public int getmUniqueId() {
        return mUniqueId;
    }

    public Bitmap getAvatar() {
        return avatar;
    }
}
