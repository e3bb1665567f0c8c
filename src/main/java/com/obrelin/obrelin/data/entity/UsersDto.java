/*
 * Models one user entry parsed by Moshi. It has the same keys as the public profile type, except
 * that it carries paypal and has neither instagramId nor a featured-clips list. Each field binds
 * to the key named in its @Json annotation, and the accessors copy values in and out with no
 * checks. Boxed types leave null for any absent key. There is no toString override, so logging an
 * instance prints only the class name and hash code.
 */
package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

public class UsersDto {

    @Json(name = "id")
    private Integer id;
    @Json(name = "username")
    private String username;
    @Json(name = "email")
    private String email;
    /**
     * The snake_case key last_login is bound here while the rest are camelCase, so keep the
     * annotation if the field is renamed.
     */
    @Json(name = "last_login")
    private String lastLogin;
    @Json(name = "alias")
    private String alias;
    @Json(name = "facebookId")
    private String facebookId;
    @Json(name = "name")
    private String name;
    @Json(name = "bio")
    private String bio;
    /**
     * Read from the response like any other string. This type and UserMeDTO expose it, but
     * UserDataDTO does not.
     */
    @Json(name = "paypal")
    private String paypal;
    @Json(name = "profilePhoto")
    private String profilePhoto;
    @Json(name = "coverPhoto")
    private String coverPhoto;
    @Json(name = "clipsCount")
    private Integer clipsCount;
    @Json(name = "followingCount")
    private Integer followingCount;
    @Json(name = "followersCount")
    private Integer followersCount;
    @Json(name = "featured")
    private Boolean featured;
    /**
     * An Integer, so parsing expects a number here; a JSON boolean would not convert.
     */
    @Json(name = "isFollowing")
    private Integer isFollowing;
    /**
     * Read alongside coverPhoto as a separate key; the two values are not linked in this class.
     */
    @Json(name = "coverPhotoLg")
    private String coverPhotoLg;

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setClipsCount(Integer clipsCount) {
        this.clipsCount = clipsCount;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public void setCoverPhotoLg(String coverPhotoLg) {
        this.coverPhotoLg = coverPhotoLg;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setFeatured(Boolean featured) {
        this.featured = featured;
    }

    public void setFollowersCount(Integer followersCount) {
        this.followersCount = followersCount;
    }

    public void setFollowingCount(Integer followingCount) {
        this.followingCount = followingCount;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsFollowing(Integer isFollowing) {
        this.isFollowing = isFollowing;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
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

    public void setUsername(String username) {
        this.username = username;
    }

    public Integer getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public String getAlias() {
        return alias;
    }

    public String getFacebookId() {
        return facebookId;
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

    public Integer getClipsCount() {
        return clipsCount;
    }

    public Integer getFollowingCount() {
        return followingCount;
    }

    public Integer getFollowersCount() {
        return followersCount;
    }

    public Boolean getFeatured() {
        return featured;
    }

    public Integer getIsFollowing() {
        return isFollowing;
    }

    public String getCoverPhotoLg() {
        return coverPhotoLg;
    }

}
