/*
 * Holds one user's profile as Moshi reads it from JSON. Each field is filled from the key in its
 * @Json annotation, not from the Java name. Values come in through the setters or the parser and
 * go out through the getters, with no checks or conversion in between. Every scalar is a boxed
 * type, so a key missing from the payload leaves null, and code that unboxes a count or flag must
 * handle that. toString builds a one-line dump for logs.
 */
package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class UserDataDTO {
    @Json(name = "id")
    private Integer id;
    @Json(name = "username")
    private String username;
    @Json(name = "email")
    private String email;
    /**
     * This is the only snake_case key in the class: the JSON key last_login feeds this camelCase
     * field, and changing the annotation breaks that mapping. The value is kept as the raw string
     * with no date parsing.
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
     * This is an Integer, not a Boolean, so the payload must carry a number here; a JSON true or
     * false would not parse into this field.
     */
    @Json(name = "isFollowing")
    private Integer isFollowing;
    @Json(name = "coverPhotoLg")
    private String coverPhotoLg;
    /**
     * An object built through the implicit no-argument constructor starts with an empty list, so
     * reading a fresh instance gives an empty list, not null. An explicit null from the JSON or
     * setFeaturedClips(null) still leaves null.
     */
    @Json(name = "featuredClips")
    private List<FeaturedClipDto> featuredClips = new ArrayList<>();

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

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through this
     * object.
     */
    public void setFeaturedClips(List<FeaturedClipDto> featuredClips) {
        this.featuredClips = featuredClips;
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

    public String getInstagramId() {
        return instagramId;
    }

    public String getName() {
        return name;
    }

    public String getBio() {
        return bio;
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

    /**
     * Returns the stored list itself, so adding or removing items here changes the DTO's own list.
     */
    public List<FeaturedClipDto> getFeaturedClips() {
        return featuredClips;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and numbers are not, and a null field prints as
        // null. featuredClips is left out of the text. For example, id 7 and username "ann" give
        // UserDataDTO{id=7, username='ann', ...}.
        return "UserDataDTO{" +
                "id=" + id +
                ", username='" + username + '\'' +
                ", email='" + email + '\'' +
                ", lastLogin='" + lastLogin + '\'' +
                ", alias='" + alias + '\'' +
                ", facebookId='" + facebookId + '\'' +
                ", instagramId='" + instagramId + '\'' +
                ", name='" + name + '\'' +
                ", bio='" + bio + '\'' +
                ", profilePhoto='" + profilePhoto + '\'' +
                ", coverPhoto='" + coverPhoto + '\'' +
                ", clipsCount=" + clipsCount +
                ", followingCount=" + followingCount +
                ", followersCount=" + followersCount +
                ", featured=" + featured +
                ", isFollowing=" + isFollowing +
                ", coverPhotoLg='" + coverPhotoLg + '\'' +
                '}';
    }

}
