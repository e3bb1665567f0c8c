/*
 * Collects the fields for a new-account request, filled through setters or the twelve-argument
 * constructor, then nested in UserRegistrationDTO for Moshi to serialize. Unlike the
 * profile-update body, no field has a default. Each unset value is therefore null and, under
 * Moshi's default null skipping, left out of the JSON entirely. It has no alias or coverPhotoLg
 * field but adds email and the plainPassword object.
 */
package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

public class UserRegistrationInnerDTO {
    @Json(name = "email")
    String email;
    @Json(name = "facebookId")
    String facebookId;
    @Json(name = "facebookAccessToken")
    String facebookAccessToken;
    @Json(name = "instagramId")
    String instagramId;
    @Json(name = "instagramAccessToken")
    String instagramAccessToken;
    @Json(name = "name")
    String name;
    @Json(name = "bio")
    String bio;
    @Json(name = "paypal")
    String paypal;
    @Json(name = "profilePhoto")
    String profilePhoto;
    @Json(name = "coverPhoto")
    String coverPhoto;
    @Json(name = "shareUrl")
    String shareUrl;
    /**
     * This is a nested object, not a string, so the value goes out as whatever JSON shape
     * PasswordDto produces under this key.
     */
    @Json(name = "plainPassword")
    PasswordDto plainPassword;

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public void setPlainPassword(PasswordDto plainPassword) {
        this.plainPassword = plainPassword;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getEmail() {
        return email;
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

    public String getShareUrl() {
        return shareUrl;
    }

    public PasswordDto getPlainPassword() {
        return plainPassword;
    }

    /**
     * Leaves every field null, so only values set afterwards appear in the serialized body.
     */
    public UserRegistrationInnerDTO() {
    }

    /**
     * Takes eleven Strings and then the PasswordDto, with email first and shareUrl eleventh. The
     * String arguments can be swapped without a compile error, so check the order against the
     * parameter names. Any null argument is left out of the JSON.
     */
    public UserRegistrationInnerDTO(String email, String facebookId, String facebookAccessToken,
                                    String instagramId, String instagramAccessToken, String name,
                                    String bio, String paypal, String profilePhoto, String coverPhoto ,
                                    String shareUrl, PasswordDto plainPassword) {
        this.email = email;
        this.facebookId = facebookId;
        this.facebookAccessToken = facebookAccessToken;
        this.instagramId = instagramId;
        this.instagramAccessToken = instagramAccessToken;
        this.name = name;
        this.bio = bio;
        this.paypal = paypal;
        this.profilePhoto = profilePhoto;
        this.coverPhoto = coverPhoto;
        this.shareUrl = shareUrl;
        this.plainPassword = plainPassword;
    }
}
