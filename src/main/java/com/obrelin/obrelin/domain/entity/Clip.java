/*
 * Holds the server-side record of one video clip as boxed fields with plain getters and setters,
 * so any field stays null until it is set. It also maps feed type strings to the nested Type enum.
 * getTypeEnumOrdinal turns a string into an ordinal of Type, and getTypeEnum indexes Type.values()
 * with that ordinal to return the constant itself. Because that lookup works by position, the
 * order of the Type constants is part of the mapping.
 */
package com.obrelin.obrelin.domain.entity;

import java.util.ArrayList;
import java.util.List;

public class Clip {

    private Boolean active;
    /**
     * Starts as an empty list, so getActors returns a usable list until setActors replaces it,
     * possibly with null. setActors stores the caller's list itself, not a copy.
     */
    private List<Object> actors = new ArrayList<Object>();
    private Boolean autoTagged;
    private Integer clipLikesCount;
    private Integer clipPointsCount;
    private Integer clipVotesCount;
    private String codecHd;
    /**
     * Stored as an Integer while editorialUse is a Boolean, so the two usage fields are read
     * differently.
     */
    private Integer commercialUse;
    private Integer confirmed;
    private String containerHd;
    private String createdAt;
    private Boolean deleted;
    private Boolean editorialUse;
    private Boolean featured;
    private String fileExtensionHd;
    private String fileExtensionHdPlus;
    private String fileName;
    private String formatHd;
    private Double frameRateHd;
    private String hash;
    private Integer heightHd;
    private Integer id;
    private Boolean is360;
    private Boolean isHd;
    /**
     * An Integer rather than a Boolean, so the liked state arrives as a number, and it is null
     * until set.
     */
    private Integer isLiked;
    private Boolean isRaw;
    private Integer length;
    private Integer priceHd;
    private Boolean processing;
    private Boolean rotation;
    private Integer score;
    private Double sizeHd;
    /**
     * Like actors, starts empty and is replaced wholesale by setTags.
     */
    private List<Object> tags = new ArrayList<>();
    private Integer user;
    private Integer widthHd;

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setActors(List<Object> actors) {
        this.actors = actors;
    }

    public void setAutoTagged(Boolean autoTagged) {
        this.autoTagged = autoTagged;
    }

    public void setClipLikesCount(Integer clipLikesCount) {
        this.clipLikesCount = clipLikesCount;
    }

    public void setClipPointsCount(Integer clipPointsCount) {
        this.clipPointsCount = clipPointsCount;
    }

    public void setClipVotesCount(Integer clipVotesCount) {
        this.clipVotesCount = clipVotesCount;
    }

    public void setCodecHd(String codecHd) {
        this.codecHd = codecHd;
    }

    public void setCommercialUse(Integer commercialUse) {
        this.commercialUse = commercialUse;
    }

    public void setConfirmed(Integer confirmed) {
        this.confirmed = confirmed;
    }

    public void setContainerHd(String containerHd) {
        this.containerHd = containerHd;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public void setEditorialUse(Boolean editorialUse) {
        this.editorialUse = editorialUse;
    }

    public void setFeatured(Boolean featured) {
        this.featured = featured;
    }

    public void setFileExtensionHd(String fileExtensionHd) {
        this.fileExtensionHd = fileExtensionHd;
    }

    public void setFileExtensionHdPlus(String fileExtensionHdPlus) {
        this.fileExtensionHdPlus = fileExtensionHdPlus;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFormatHd(String formatHd) {
        this.formatHd = formatHd;
    }

    public void setFrameRateHd(Double frameRateHd) {
        this.frameRateHd = frameRateHd;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setHeightHd(Integer heightHd) {
        this.heightHd = heightHd;
    }

    /**
     * id stays null until set, so getId can return null, and unboxing that result to int throws
     * NullPointerException.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setIs360(Boolean is360) {
        this.is360 = is360;
    }

    public void setIsHd(Boolean isHd) {
        this.isHd = isHd;
    }

    public void setIsLiked(Integer isLiked) {
        this.isLiked = isLiked;
    }

    public void setIsRaw(Boolean isRaw) {
        this.isRaw = isRaw;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public void setPriceHd(Integer priceHd) {
        this.priceHd = priceHd;
    }

    public void setProcessing(Boolean processing) {
        this.processing = processing;
    }

    public void setRotation(Boolean rotation) {
        this.rotation = rotation;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setSizeHd(Double sizeHd) {
        this.sizeHd = sizeHd;
    }

    public void setTags(List<Object> tags) {
        this.tags = tags;
    }

    public void setUser(Integer user) {
        this.user = user;
    }

    public void setWidthHd(Integer widthHd) {
        this.widthHd = widthHd;
    }

    /**
     * The ordinals, in order, are MISSION_WINNER 0, SOLD_CLIPS 1, NEW_USERS 2, LOCATION_CLIPS 3,
     * FEATURED_USER 4, FEATURE_CLIP 5, feedType 6, NEW_CLIP 7 and AROUND_CLIPS 8. Inserting or
     * reordering constants changes what getTypeEnum returns for every string mapped past the
     * change.
     */
    public enum Type {MISSION_WINNER, SOLD_CLIPS, NEW_USERS, LOCATION_CLIPS, FEATURED_USER, FEATURE_CLIP, feedType, NEW_CLIP, AROUND_CLIPS};

    public Integer getId() {
        return id;
    }

    public String getHash() {
        return hash;
    }

    public Integer getPriceHd() {
        return priceHd;
    }

    public Integer getScore() {
        return score;
    }

    public Boolean getAutoTagged() {
        return autoTagged;
    }

    public Boolean getActive() {
        return active;
    }

    public Integer getConfirmed() {
        return confirmed;
    }

    public Boolean getFeatured() {
        return featured;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public Boolean getProcessing() {
        return processing;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this clip.
     */
    public List<Object> getActors() {
        return actors;
    }

    public List<Object> getTags() {
        return tags;
    }

    public Integer getUser() {
        return user;
    }

    public Integer getLength() {
        return length;
    }

    public Boolean getEditorialUse() {
        return editorialUse;
    }

    public Integer getCommercialUse() {
        return commercialUse;
    }

    public Boolean getIs360() {
        return is360;
    }

    public Boolean getIsHd() {
        return isHd;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileExtensionHd() {
        return fileExtensionHd;
    }

    public String getFileExtensionHdPlus() {
        return fileExtensionHdPlus;
    }

    public Boolean getIsRaw() {
        return isRaw;
    }

    public Boolean getRotation() {
        return rotation;
    }

    public Integer getWidthHd() {
        return widthHd;
    }

    public Integer getHeightHd() {
        return heightHd;
    }

    public String getFormatHd() {
        return formatHd;
    }

    public String getContainerHd() {
        return containerHd;
    }

    public String getCodecHd() {
        return codecHd;
    }

    public Double getFrameRateHd() {
        return frameRateHd;
    }

    public Double getSizeHd() {
        return sizeHd;
    }

    public Integer getClipLikesCount() {
        return clipLikesCount;
    }

    public Integer getClipPointsCount() {
        return clipPointsCount;
    }

    public Integer getClipVotesCount() {
        return clipVotesCount;
    }

    public Integer getIsLiked() {
        return isLiked;
    }

    /**
     * Compares the string against eight fixed names and returns the matching constant's ordinal,
     * so featuredClip gives 5 and aroundClips gives 8. No string yields feedType's ordinal 6. A
     * null argument throws NullPointerException at the first equals call, because equals is
     * invoked on type.
     */
    public static int getTypeEnumOrdinal(String type) {
        if (type.equals("missionWinner")) {
            return Type.MISSION_WINNER.ordinal();
        } else if (type.equals("soldClips")) {
            return  Type.SOLD_CLIPS.ordinal();
        } else if (type.equals("newUsers")) {
            return  Type.NEW_USERS.ordinal();
        } else if (type.equals("locationClips")) {
            return  Type.LOCATION_CLIPS.ordinal();
        } else if (type.equals("featuredUser")) {
            return  Type.FEATURED_USER.ordinal();
        } else if (type.equals("featuredClip")) {
            return  Type.FEATURE_CLIP.ordinal();
        } else if (type.equals("newClip")) {
            return  Type.NEW_CLIP.ordinal();
        } else if (type.equals("aroundClips")) {
            return  Type.AROUND_CLIPS.ordinal();
        }
        // Any unmatched string lands here, so an unknown type reads as MISSION_WINNER rather than
        // raising an error.
        return 0;
    }

    /**
     * Indexes Type.values() with the ordinal from getTypeEnumOrdinal, so newClip gives 7 and then
     * NEW_CLIP. That method only returns values from 0 to 8, which keeps the index inside the
     * array. A null type throws NullPointerException before any indexing happens.
     */
    public static Clip.Type getTypeEnum(String type) {
        return Clip.Type.values()[Clip.getTypeEnumOrdinal(type)];
    }
}
