/*
 * Data holder that Moshi fills from clip JSON. Each field is matched to the key in its @Json
 * annotation, so renaming a Java field leaves the wire key unchanged, while editing an annotation
 * changes it. Most media values come in pairs for the Hd and HdPlus renditions (codec, container,
 * extension, format, frame rate, height, width, size). Only six fields have setters; all others
 * are written by deserialization alone. The getters return lists as held, not copies, so a caller
 * that edits getTags() or getActors() changes this clip.
 */
package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

/**
 * A clip as the server sends it, in feeds, profiles, earnings and GET /api/clips/{id}. Boxed
 * fields read null when their key is absent.
 */
public class ClipDto {

    /**
     * Actor ids as plain integers.
     */
    @Json(name = "actors")
    private List<Integer> actors = new ArrayList<>();
    /**
     * Unboxing a null count, for example clipCommentsCount + 1, throws a NullPointerException, so
     * test for null first.
     */
    @Json(name = "clipCommentsCount")
    private Integer clipCommentsCount;
    @Json(name = "clipLikesCount")
    private Integer clipLikesCount;
    @Json(name = "codecHd")
    private String codecHd;
    @Json(name = "codecHdPlus")
    private String codecHdPlus;
    @Json(name = "containerHd")
    private String containerHd;
    @Json(name = "containerHdPlus")
    private String containerHdPlus;
    @Json(name = "device")
    private String device;
    /**
     * Remarks on the clip; shown when not empty.
     */
    @Json(name = "feedback")
    private String feedback;
    @Json(name = "fileExtensionHd")
    private String fileExtensionHd;
    @Json(name = "fileExtensionHdPlus")
    private String fileExtensionHdPlus;
    @Json(name = "formatHd")
    private String formatHd;
    @Json(name = "formatHdPlus")
    private String formatHdPlus;
    /**
     * Frame rates are decimals, and each rendition has its own.
     */
    @Json(name = "frameRateHd")
    private Double frameRateHd;
    @Json(name = "frameRateHdPlus")
    private Double frameRateHdPlus;
    @Json(name = "hash")
    private String hash;
    @Json(name = "heightHd")
    private Integer heightHd;
    @Json(name = "heightHdPlus")
    private Integer heightHdPlus;
    @Json(name = "id")
    private Integer id;
    /**
     * Writing if (clip.getIsHd()) throws a NullPointerException when the key is absent.
     * Boolean.TRUE.equals(clip.getIsHd()) treats absent as false.
     */
    @Json(name = "isHd")
    private Boolean isHd;
    /**
     * This is a number, not a boolean, so compare it with equals against a value instead of using
     * it as a flag.
     */
    @Json(name = "isLiked")
    private Integer isLiked;
    @Json(name = "isRaw")
    private Boolean isRaw;
    /**
     * Kept as text, since callers copy it into the String fields of an update body.
     */
    @Json(name = "latitude")
    private String latitude;
    /**
     * Length in seconds.
     */
    @Json(name = "length")
    private Integer length;
    @Json(name = "location")
    private String location;
    @Json(name = "longitude")
    private String longitude;
    @Json(name = "name")
    private String name;
    @Json(name = "rawExtension")
    private String rawExtension;
    @Json(name = "rotation")
    private Boolean rotation;
    @Json(name = "sizeHd")
    private Double sizeHd;
    @Json(name = "sizeHdPlus")
    private Double sizeHdPlus;
    /**
     * Tag ids; tagsText holds the names as ";name1;name2..." in the same order.
     */
    @Json(name = "tags")
    private List<Integer> tags = new ArrayList<>();
    @Json(name = "tagsText")
    private String tagsText;
    /**
     * The owner's id only.
     */
    @Json(name = "user")
    private Integer user;
    /**
     * The owner as a whole user, sent with the clips of soldClips, locationClips and aroundClips
     * feed rows.
     */
    @Json(name = "userObject")
    private UserDataDTO userObject;
    @Json(name = "widthHd")
    private Integer widthHd;
    @Json(name = "widthHdPlus")
    private Integer widthHdPlus;

    /**
     * Replaces the initial empty list. Passing null makes getActors return null instead of an
     * empty list.
     */
    public void setActors(List<Integer> actors) {
        this.actors = actors;
    }

    /**
     * The like count and isLiked have independent setters. Nothing here keeps the count in step
     * with isLiked, so a caller changing one must update the other.
     */
    public void setClipLikesCount(Integer clipLikesCount) {
        this.clipLikesCount = clipLikesCount;
    }

    public void setIsLiked(Integer isLiked) {
        this.isLiked = isLiked;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * tags and tagsText are set separately and must stay in the same order. For example, tags [3,
     * 7] pairs with ";a;b", where a is tag 3.
     */
    public void setTags(List<Integer> tags) {
        this.tags = tags;
    }

    public void setTagsText(String tagsText) {
        this.tagsText = tagsText;
    }

    /**
     * Returns the held list, so adding to it changes this clip.
     */
    public List<Integer> getActors() {
        return actors;
    }

    public Integer getClipCommentsCount() {
        return clipCommentsCount;
    }

    public Integer getClipLikesCount() {
        return clipLikesCount;
    }

    public String getCodecHd() {
        return codecHd;
    }

    public String getCodecHdPlus() {
        return codecHdPlus;
    }

    public String getContainerHd() {
        return containerHd;
    }

    public String getContainerHdPlus() {
        return containerHdPlus;
    }

    public String getDevice() {
        return device;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getFileExtensionHd() {
        return fileExtensionHd;
    }

    public String getFileExtensionHdPlus() {
        return fileExtensionHdPlus;
    }

    public String getFormatHd() {
        return formatHd;
    }

    public String getFormatHdPlus() {
        return formatHdPlus;
    }

    public Double getFrameRateHd() {
        return frameRateHd;
    }

    public Double getFrameRateHdPlus() {
        return frameRateHdPlus;
    }

    public String getHash() {
        return hash;
    }

    public Integer getHeightHd() {
        return heightHd;
    }

    public Integer getHeightHdPlus() {
        return heightHdPlus;
    }

    public Integer getId() {
        return id;
    }

    public Boolean getIsHd() {
        return isHd;
    }

    public Integer getIsLiked() {
        return isLiked;
    }

    public Boolean getIsRaw() {
        return isRaw;
    }

    public String getLatitude() {
        return latitude;
    }

    public Integer getLength() {
        return length;
    }

    public String getLocation() {
        return location;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getRawExtension() {
        return rawExtension;
    }

    public Boolean getRotation() {
        return rotation;
    }

    public Double getSizeHd() {
        return sizeHd;
    }

    public Double getSizeHdPlus() {
        return sizeHdPlus;
    }

    public List<Integer> getTags() {
        return tags;
    }

    public String getTagsText() {
        return tagsText;
    }

    /**
     * user and userObject are separate keys. This id may be set while getUserObject is null.
     */
    public Integer getUser() {
        return user;
    }

    /**
     * Null whenever the JSON carries no userObject key.
     */
    public UserDataDTO getUserObject() {
        return userObject;
    }

    public Integer getWidthHd() {
        return widthHd;
    }

    public Integer getWidthHdPlus() {
        return widthHdPlus;
    }
}
