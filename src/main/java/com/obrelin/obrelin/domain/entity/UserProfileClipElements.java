/*
 * Holds one immutable entry of a user profile clip list: clip id and hash, a frame image URL, a
 * likes value alongside separate like and comment counts, and whether the clip is liked. Type
 * marks the entry NORMAL or LOADING, and the constructor takes every field whichever type is
 * given.
 */
package com.obrelin.obrelin.domain.entity;

public class UserProfileClipElements {
    public final Type type;
    public final String videoFrameUrl;
    public final int clipId;
    public final String clipHash;
    public final int likes;
    public final int clipLikesCount;
    public final int clipCommentsCount;
    public final boolean isClipLiked;

    public UserProfileClipElements(Type type, String videoFrameUrl, int clipId, String clipHash, int likes, int clipLikesCount, int clipCommentsCount, boolean isClipLiked) {
        this.type = type;
        this.videoFrameUrl = videoFrameUrl;
        this.clipId = clipId;
        this.clipHash = clipHash;
        this.likes = likes;
        this.clipLikesCount = clipLikesCount;
        this.clipCommentsCount = clipCommentsCount;
        this.isClipLiked = isClipLiked;
    }

    public enum Type {
        NORMAL,
        LOADING
    }
}
