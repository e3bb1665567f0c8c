/*
 * Models one mission as parsed by Moshi: its text, status, requirements, images, reward, a set of
 * date strings, a gallery and the numeric values of its clips. Each field has a setter and a
 * getter that only store and return it, and no value is derived from another. FeedDto and
 * HistoryDto each embed it as a nested object.
 */
package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class MissionDto {

    @Json(name = "id")
    private Integer id;
    @Json(name = "name")
    private String name;
    @Json(name = "description")
    private String description;
    @Json(name = "status")
    private String status;
    /**
     * Starts empty, as do gallery and clips, so a missing key gives an empty list; an explicit
     * JSON null replaces it with null.
     */
    @Json(name = "requirements")
    private List<String> requirements = new ArrayList<>();
    @Json(name = "featuredImage")
    private String featuredImage;
    @Json(name = "reward")
    private Integer reward;
    /**
     * Stored as sent; it is not computed from or checked against the clips list.
     */
    @Json(name = "clipsCount")
    private Integer clipsCount;
    /**
     * created and createdAt are distinct keys, and every date field here stays a raw string, with
     * no parsing and no check on the order of votingAt, closingAt and dateTo.
     */
    @Json(name = "created")
    private String created;
    @Json(name = "createdAt")
    private String createdAt;
    @Json(name = "votingAt")
    private String votingAt;
    @Json(name = "closingAt")
    private String closingAt;
    @Json(name = "dateTo")
    private String dateTo;
    @Json(name = "caption")
    private String caption;
    /**
     * Null when the JSON has no winner value, so callers must test it before unboxing.
     */
    @Json(name = "winnerClipId")
    private Integer winnerClipId;
    @Json(name = "featuredImageLarge")
    private String featuredImageLarge;
    /**
     * Boxed, so a missing key leaves it null and getActive can return null.
     */
    @Json(name = "active")
    private Boolean active;
    @Json(name = "gallery")
    private List<GalleryDto> gallery = new ArrayList<>();
    /**
     * Holds numbers, not ClipDto objects, unlike the clips list in FeedDto.
     */
    @Json(name = "clips")
    private List<Integer> clips = new ArrayList<>();


    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setClips(List<Integer> clips) {
        this.clips = clips;
    }

    public void setClipsCount(Integer clipsCount) {
        this.clipsCount = clipsCount;
    }

    public void setClosingAt(String closingAt) {
        this.closingAt = closingAt;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFeaturedImage(String featuredImage) {
        this.featuredImage = featuredImage;
    }

    public void setFeaturedImageLarge(String featuredImageLarge) {
        this.featuredImageLarge = featuredImageLarge;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setGallery(List<GalleryDto> gallery) {
        this.gallery = gallery;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRequirements(List<String> requirements) {
        this.requirements = requirements;
    }

    public void setReward(Integer reward) {
        this.reward = reward;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVotingAt(String votingAt) {
        this.votingAt = votingAt;
    }

    public void setWinnerClipId(Integer winnerClipId) {
        this.winnerClipId = winnerClipId;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public List<String> getRequirements() {
        return requirements;
    }

    public String getFeaturedImage() {
        return featuredImage;
    }

    public Integer getReward() {
        return reward;
    }

    public Integer getClipsCount() {
        return clipsCount;
    }

    public String getCreated() {
        return created;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getVotingAt() {
        return votingAt;
    }

    public String getClosingAt() {
        return closingAt;
    }

    public String getDateTo() {
        return dateTo;
    }

    public String getCaption() {
        return caption;
    }

    public Integer getWinnerClipId() {
        return winnerClipId;
    }

    public String getFeaturedImageLarge() {
        return featuredImageLarge;
    }

    /**
     * Returns the live list, so changes made through it alter this mission.
     */
    public List<GalleryDto> getGallery() {
        return gallery;
    }

    public List<Integer> getClips() {
        return clips;
    }

    public Boolean getActive() {
        return active;
    }
}
