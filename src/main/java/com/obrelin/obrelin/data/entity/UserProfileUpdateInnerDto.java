/*
 * Holds the profile fields sent in an update. A caller builds it through the setters or the
 * all-field constructor, and Moshi then writes it under the wrapper's key. Ten fields start as
 * empty strings while name and alias start as null. So a body built from the no-argument
 * constructor sends "" for every unset string field but leaves out name and alias, because Moshi
 * skips null fields by default. Nothing here validates or trims values.
 */
package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

public class UserProfileUpdateInnerDto {
    @Json(name = "facebookId")
    String facebookId = "";
    @Json(name = "facebookAccessToken")
    String facebookAccessToken = "";
    @Json(name = "instagramId")
    String instagramId = "";
    @Json(name = "instagramAccessToken")
    String instagramAccessToken = "";
    @Json(name = "bio")
    String bio = "";
    @Json(name = "paypal")
    String paypal = "";
    @Json(name = "profilePhoto")
    String profilePhoto = "";
    @Json(name = "coverPhoto")
    String coverPhoto = "";
    @Json(name = "coverPhotoLg")
    String coverPhotoLg = "";
    @Json(name = "shareUrl")
    String shareUrl = "";
    /**
     * Has no default, unlike the fields above, so if it is never set the key is absent from the
     * body rather than sent as "". For example, setting only bio to "hi" yields bio "hi", nine
     * other keys holding "", and no name or alias.
     */
    @Json(name = "name")
    String name;
    @Json(name = "alias")
    String alias;

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public void setCoverPhotoLg(String coverPhotoLg) {
        this.coverPhotoLg = coverPhotoLg;
    }

    public void setFacebookAccessToken(String facebookAccessToken) {
        this.facebookAccessToken = facebookAccessToken;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setInstagramAccessToken(String instagramAccessToken) {
        this.instagramAccessToken = instagramAccessToken;
    }

    public void setInstagramId(String instagramId) {
        this.instagramId = instagramId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaypal(String paypal) {
        this.paypal = paypal;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Keeps the field initializers, so unset fields stay "" (or null for name and alias).
     */
    public UserProfileUpdateInnerDto() {
    }

    /**
     * Every argument replaces the field's default, so passing null here drops that key instead of
     * sending "". All twelve parameters are Strings in a fixed order, with alias right after name
     * and shareUrl last, so swapped arguments still compile.
     */
    public UserProfileUpdateInnerDto(String facebookId, String facebookAccessToken, String instagramId,
                                     String instagramAccessToken, String name, String alias, String bio,
                                     String paypal, String profilePhoto, String coverPhoto,
                                     String coverPhotoLg, String shareUrl) {
        this.facebookId = facebookId;
        this.facebookAccessToken = facebookAccessToken;
        this.instagramId = instagramId;
        this.instagramAccessToken = instagramAccessToken;
        this.name = name;
        this.alias = alias;
        this.bio = bio;
        this.paypal = paypal;
        this.profilePhoto = profilePhoto;
        this.coverPhoto = coverPhoto;
        this.coverPhotoLg = coverPhotoLg;
        this.shareUrl = shareUrl;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getFacebookAccessToken() {
        return facebookAccessToken;
    }

    public String getInstagramId() {
        return instagramId;
    }

    public String getInstagramAccessToken() {
        return instagramAccessToken;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public String getBio() {
        return bio;
    }

    public String getPaypal() {
        return paypal;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public String getCoverPhotoLg() {
        return coverPhotoLg;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
