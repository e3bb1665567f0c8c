/*
 * Carries the signed-in user's own record as parsed by Moshi. It has the same keys as the public
 * profile plus paypal and shareUrl, and no featured-clips list. Each field is filled from the key
 * named in its @Json annotation, and the setters and getters pass values through unchanged.
 * Because the types are boxed, any key absent from the JSON leaves null, so callers unboxing
 * counts, featured or isFollowing must guard against it.
 */
package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

public class UserMeDTO {
    @Json(name = "id")
    private Integer id;
    @Json(name = "username")
    private String username;
    @Json(name = "email")
    private String email;
    /**
     * Maps the snake_case key last_login. All other keys here are camelCase, so the annotation is
     * what binds this one.
     */
    @Json(name = "last_login")
    private String lastLogin;
    @Json(name = "alias")
    private String alias;
    @Json(name = "facebookId")
    private String facebookId;
    @Json(name = "instagramId")
    private String instagramId;
    @Json(name = "name")
    private String name;
    @Json(name = "bio")
    private String bio;
    /**
     * This key is present here and in UsersDto but not in UserDataDTO, so only those two types
     * carry this value out of a parsed response.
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
     * Parsed as a number, so a JSON boolean would not fit this Integer field.
     */
    @Json(name = "isFollowing")
    private Integer isFollowing;
    @Json(name = "coverPhotoLg")
    private String coverPhotoLg;
    /**
     * Held as the raw string from the payload; nothing here checks its form.
     */
    @Json(name = "shareUrl")
    private String shareUrl;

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

    public void setInstagramId(String instagramId) {
        this.instagramId = instagramId;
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

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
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

    public String getInstagramId() {
        return instagramId;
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

    public String getShareUrl() {
        return shareUrl;
    }

    @Override
    public String toString() {
        // Prints only id, username, email, lastLogin, alias, facebookId, the three counts,
        // featured and isFollowing. instagramId, name, bio, paypal, the photo fields and shareUrl
        // never reach the log text, so read the getters when debugging those.
        return "UserDataDTO{" +
                "id=" + id +
                ", username='" + username + '\'' +
                ", email='" + email + '\'' +
                ", lastLogin='" + lastLogin + '\'' +
                ", alias='" + alias + '\'' +
                ", facebookId='" + facebookId + '\'' +
                ", clipsCount=" + clipsCount +
                ", followingCount=" + followingCount +
                ", followersCount=" + followersCount +
                ", featured=" + featured +
                ", isFollowing=" + isFollowing +
                '}';
    }

}
