/*
 * Holds the account record returned after registration, a reduced profile with id, names, email,
 * coverPhoto, counts and follow fields. It has no profile photo, bio, social or login fields.
 * Moshi fills each field from its annotated key, and the accessors pass values through unchanged.
 * All numbers and the featured flag are boxed, so a missing key leaves null and unboxing it throws
 * a NullPointerException.
 */
package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

public class UserRegistrationResultDataInnerDTO {
    @Json(name = "id")
    private Integer id;
    @Json(name = "username")
    private String username;
    @Json(name = "email")
    private String email;
    @Json(name = "alias")
    private String alias;
    @Json(name = "name")
    private String name;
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
     * An Integer like in the other user types, so the response must give a number here, not true
     * or false.
     */
    @Json(name = "isFollowing")
    private Integer isFollowing;

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setClipsCount(Integer clipsCount) {
        this.clipsCount = clipsCount;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Integer getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getUsername() {
        return username;
    }

    public String getAlias() {
        return alias;
    }

    public String getName() {
        return name;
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

    @Override
    public String toString() {
        // Prints all eleven fields, with strings in single quotes and nulls as null; for example,
        // id=12, username='ann', ..., isFollowing=0.
        return "UserRegistrationResultDataDTO{" +
                "id=" + id +
                ", username='" + username + '\'' +
                ", email='" + email + '\'' +
                ", alias='" + alias + '\'' +
                ", name='" + name + '\'' +
                ", coverPhoto='" + coverPhoto + '\'' +
                ", clipsCount=" + clipsCount +
                ", followingCount=" + followingCount +
                ", followersCount=" + followersCount +
                ", featured=" + featured +
                ", isFollowing=" + isFollowing +
                '}';
    }

}
