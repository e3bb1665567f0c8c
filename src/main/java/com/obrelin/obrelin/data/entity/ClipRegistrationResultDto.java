/*
 * Receives a clip record parsed by Moshi from JSON by its @Json keys, with typed fields where the
 * request DTO uses Strings. Ids, prices, lengths, widths, heights, confirmed and isLiked are
 * Integer, coordinates are Double and most flags are Boolean. ClipRegistrationResultWrapperDto
 * holds one instance under the key "clip". Unlike the input classes it is not Parcelable. Every
 * scalar is a boxed type, so a key missing from the JSON leaves that field null rather than 0 or
 * false.
 */
package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class ClipRegistrationResultDto {


    /**
     * Boxed rather than int, so a missing id stays null, and auto-unboxing it into an int then
     * throws NullPointerException.
     */
    @Json(name = "id")
    private Integer id;
    @Json(name = "name")
    private String name;
    @Json(name = "hash")
    private String hash;
    @Json(name = "description")
    private String description;
    @Json(name = "tagsText")
    private String tagsText;
    @Json(name = "priceHd")
    private Integer priceHd;
    /**
     * Double here, while the request DTO carries latitude and longitude as Strings, so the
     * response is expected to give them as JSON numbers such as 48.85.
     */
    @Json(name = "latitude")
    private Double latitude;
    @Json(name = "longitude")
    private Double longitude;
    @Json(name = "location")
    private String location;
    @Json(name = "device")
    private String device;
    @Json(name = "autoTagged")
    private Boolean autoTagged;
    @Json(name = "active")
    private Boolean active;
    /**
     * Declared Integer, unlike the Boolean flags around it, so the JSON value for this key must be
     * a number and not true or false.
     */
    @Json(name = "confirmed")
    private Integer confirmed;
    @Json(name = "featured")
    private Boolean featured;
    @Json(name = "deleted")
    private Boolean deleted;
    @Json(name = "processing")
    private Boolean processing;
    @Json(name = "createdAt")
    private String createdAt;
    @Json(name = "modifiedAt")
    private String modifiedAt;
    @Json(name = "user")
    private Integer user;
    @Json(name = "length")
    private Integer length;
    @Json(name = "isHd")
    private Boolean isHd;
    @Json(name = "isHdPlus")
    private Boolean isHdPlus;
    @Json(name = "priceHdPlus")
    private Integer priceHdPlus;
    @Json(name = "fileExtensionHd")
    private String fileExtensionHd;
    @Json(name = "fileExtensionHdPlus")
    private String fileExtensionHdPlus;
    @Json(name = "isRaw")
    private Boolean isRaw;
    @Json(name = "widthHd")
    private Integer widthHd;
    @Json(name = "heightHd")
    private Integer heightHd;
    @Json(name = "widthHdPlus")
    private Integer widthHdPlus;
    @Json(name = "heightHdPlus")
    private Integer heightHdPlus;
    @Json(name = "formatHd")
    private String formatHd;
    @Json(name = "formatHdPlus")
    private String formatHdPlus;
    /**
     * Also an Integer rather than a Boolean, so callers compare it as a number.
     */
    @Json(name = "isLiked")
    private Integer isLiked;
    /**
     * Typed List<Object>, so Moshi builds the elements with its generic Object adapter: a JSON
     * number 7 arrives as the Double 7.0 and a JSON object as a Map. This differs from tags, whose
     * elements are Integers.
     */
    @Json(name = "actors")
    private List<Object> actors = new ArrayList<Object>();
    /**
     * Starts as an empty list, so an instance made by the no-argument constructor whose JSON lacks
     * the key returns an empty list from getTags, not null.
     */
    @Json(name = "tags")
    private List<Integer> tags = new ArrayList<Integer>();

    public void setActive(Boolean active) {
        this.active = active;
    }

    /**
     * Stores the given reference without copying; passing null replaces the empty default with
     * null.
     */
    public void setActors(List<Object> actors) {
        this.actors = actors;
    }

    public void setAutoTagged(Boolean autoTagged) {
        this.autoTagged = autoTagged;
    }

    public void setConfirmed(Integer confirmed) {
        this.confirmed = confirmed;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDevice(String device) {
        this.device = device;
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

    public void setFormatHd(String formatHd) {
        this.formatHd = formatHd;
    }

    public void setFormatHdPlus(String formatHdPlus) {
        this.formatHdPlus = formatHdPlus;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setHeightHd(Integer heightHd) {
        this.heightHd = heightHd;
    }

    public void setHeightHdPlus(Integer heightHdPlus) {
        this.heightHdPlus = heightHdPlus;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsHd(Boolean isHd) {
        this.isHd = isHd;
    }

    public void setIsHdPlus(Boolean isHdPlus) {
        this.isHdPlus = isHdPlus;
    }

    public void setIsLiked(Integer isLiked) {
        this.isLiked = isLiked;
    }

    public void setIsRaw(Boolean isRaw) {
        this.isRaw = isRaw;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setModifiedAt(String modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriceHd(Integer priceHd) {
        this.priceHd = priceHd;
    }

    public void setPriceHdPlus(Integer priceHdPlus) {
        this.priceHdPlus = priceHdPlus;
    }

    public void setProcessing(Boolean processing) {
        this.processing = processing;
    }

    public void setTags(List<Integer> tags) {
        this.tags = tags;
    }

    public void setTagsText(String tagsText) {
        this.tagsText = tagsText;
    }

    public void setUser(Integer user) {
        this.user = user;
    }

    public void setWidthHd(Integer widthHd) {
        this.widthHd = widthHd;
    }

    public void setWidthHdPlus(Integer widthHdPlus) {
        this.widthHdPlus = widthHdPlus;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHash() {
        return hash;
    }

    public String getDescription() {
        return description;
    }

    public String getTagsText() {
        return tagsText;
    }

    public Integer getPriceHd() {
        return priceHd;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getLocation() {
        return location;
    }

    public String getDevice() {
        return device;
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

    public String getModifiedAt() {
        return modifiedAt;
    }

    /**
     * Leaves every scalar null and both lists empty.
     */
    public ClipRegistrationResultDto() {
    }

    /**
     * Parameter order differs from field order: actors and tags come right after modifiedAt, ahead
     * of user, length and the HD fields. Positional calls must follow this list, not the
     * declarations. Lists are stored as given, and null lists replace the empty defaults.
     */
    public ClipRegistrationResultDto(Integer id, String name, String hash, String description, String tagsText, Integer priceHd, Double latitude, Double longitude, String location, String device, Boolean autoTagged, Boolean active, Integer confirmed, Boolean featured, Boolean deleted, Boolean processing, String createdAt, String modifiedAt, List<Object> actors, List<Integer> tags, Integer user, Integer length, Boolean isHd, Boolean isHdPlus, Integer priceHdPlus, String fileExtensionHd, String fileExtensionHdPlus, Boolean isRaw, Integer widthHd, Integer heightHd, Integer widthHdPlus, Integer heightHdPlus, String formatHd, String formatHdPlus, Integer isLiked) {
        this.id = id;
        this.name = name;
        this.hash = hash;
        this.description = description;
        this.tagsText = tagsText;
        this.priceHd = priceHd;
        this.latitude = latitude;
        this.longitude = longitude;
        this.location = location;
        this.device = device;
        this.autoTagged = autoTagged;
        this.active = active;
        this.confirmed = confirmed;
        this.featured = featured;
        this.deleted = deleted;
        this.processing = processing;
        this.createdAt = createdAt;
        this.modifiedAt = modifiedAt;
        this.actors = actors;
        this.tags = tags;
        this.user = user;
        this.length = length;
        this.isHd = isHd;
        this.isHdPlus = isHdPlus;
        this.priceHdPlus = priceHdPlus;
        this.fileExtensionHd = fileExtensionHd;
        this.fileExtensionHdPlus = fileExtensionHdPlus;
        this.isRaw = isRaw;
        this.widthHd = widthHd;
        this.heightHd = heightHd;
        this.widthHdPlus = widthHdPlus;
        this.heightHdPlus = heightHdPlus;
        this.formatHd = formatHd;
        this.formatHdPlus = formatHdPlus;
        this.isLiked = isLiked;
    }

    /**
     * Returns the live list, not a copy, so edits through it change this object.
     */
    public List<Object> getActors() {
        return actors;
    }

    public List<Integer> getTags() {
        return tags;
    }

    public Integer getUser() {
        return user;
    }

    public Integer getLength() {
        return length;
    }

    public Boolean getIsHd() {
        return isHd;
    }

    public Boolean getIsHdPlus() {
        return isHdPlus;
    }

    public Integer getPriceHdPlus() {
        return priceHdPlus;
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

    public Integer getWidthHd() {
        return widthHd;
    }

    public Integer getHeightHd() {
        return heightHd;
    }

    public Integer getWidthHdPlus() {
        return widthHdPlus;
    }

    public Integer getHeightHdPlus() {
        return heightHdPlus;
    }

    public String getFormatHd() {
        return formatHd;
    }

    public String getFormatHdPlus() {
        return formatHdPlus;
    }

    public Integer getIsLiked() {
        return isLiked;
    }
}
