/*
 * Holds one clip record as parsed from JSON by Moshi, with each field bound to the key named in
 * its @Json annotation and a plain setter and getter for each field. Moshi's class adapter reads
 * and writes the fields directly, so the setters and getters serve only the app's own code. No
 * value is checked or derived: every field, including the timestamps kept as raw strings, is
 * handed back exactly as stored.
 */
package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class FeaturedClipDto {

        /**
         * Every field here is a boxed type, so a key missing from the JSON leaves it null;
         * unboxing a getter's result, as in an if test, then throws NullPointerException.
         */
        @Json(name = "active")
        private Boolean active;
        /**
         * Starts as an empty list so a payload without the key still yields a usable list; a key
         * present in the JSON replaces it, and an explicit JSON null sets it to null. Elements are
         * untyped, so Moshi fills the list with whatever it parses, such as maps for JSON objects
         * or doubles for numbers.
         */
        @Json(name = "actors")
        private List<Object> actors = new ArrayList<>();
        @Json(name = "autoTagged")
        private Boolean autoTagged;
        @Json(name = "clipCommentsCount")
        private Integer clipCommentsCount;
        @Json(name = "clipLikesCount")
        private Integer clipLikesCount;
        @Json(name = "clipPointsCount")
        private Integer clipPointsCount;
        @Json(name = "clipVotesCount")
        private Integer clipVotesCount;
        @Json(name = "codecHd")
        private String codecHd;
        /**
         * Typed Integer, unlike the Boolean editorialUse, so the JSON must carry a number here; a
         * JSON true or false makes Moshi's parse of the whole clip fail with a JsonDataException.
         */
        @Json(name = "commercialUse")
        private Integer commercialUse;
        /**
         * Also an Integer rather than a Boolean, so the same number-only rule applies.
         */
        @Json(name = "confirmed")
        private Integer confirmed;
        @Json(name = "containerHd")
        private String containerHd;
        @Json(name = "createdAt")
        private String createdAt;
        @Json(name = "deleted")
        private Boolean deleted;
        @Json(name = "device")
        private String device;
        @Json(name = "editorialUse")
        private Boolean editorialUse;
        @Json(name = "featured")
        private Boolean featured;
        @Json(name = "fileExtensionHd")
        private String fileExtensionHd;
        @Json(name = "formatHd")
        private String formatHd;
        /**
         * Parsed as a Double, so fractional JSON numbers are kept, as they are for sizeHd and the
         * coordinates; the Integer fields instead reject a value with a fraction, such as 29.97,
         * with a JsonDataException.
         */
        @Json(name = "frameRateHd")
        private Double frameRateHd;
        @Json(name = "hash")
        private String hash;
        @Json(name = "heightHd")
        private Integer heightHd;
        @Json(name = "id")
        private Integer id;
        @Json(name = "is360")
        private Boolean is360;
        @Json(name = "isHd")
        private Boolean isHd;
        @Json(name = "isHdPlus")
        private Boolean isHdPlus;
        /**
         * An Integer like confirmed, so a JSON boolean here also fails to parse.
         */
        @Json(name = "isLiked")
        private Integer isLiked;
        @Json(name = "isRaw")
        private Boolean isRaw;
        @Json(name = "latitude")
        private Double latitude;
        @Json(name = "length")
        private Integer length;
        @Json(name = "longitude")
        private Double longitude;
        @Json(name = "modifiedAt")
        private String modifiedAt;
        @Json(name = "priceHd")
        private Integer priceHd;
        @Json(name = "processing")
        private Boolean processing;
        @Json(name = "rotation")
        private Boolean rotation;
        @Json(name = "score")
        private Integer score;
        @Json(name = "sizeHd")
        private Double sizeHd;
        /**
         * Follows the same default rule as actors and holds numbers; tagsText carries a separate
         * string that nothing here keeps in step with this list.
         */
        @Json(name = "tags")
        private List<Integer> tags = new ArrayList<>();
        @Json(name = "tagsText")
        private String tagsText;
        /**
         * A plain number here, unlike the nested user object that FeedDto parses, so a payload
         * sending an object under this key fails to parse.
         */
        @Json(name = "user")
        private Integer user;
        @Json(name = "widthHd")
        private Integer widthHd;


        /**
         * The setters only store the given value; none of them validates or copies it, and Moshi
         * does not call them while parsing.
         */
        public void setActive(Boolean active) {
                this.active = active;
        }

        public void setActors(List<Object> actors) {
                this.actors = actors;
        }

        public void setAutoTagged(Boolean autoTagged) {
                this.autoTagged = autoTagged;
        }

        public void setClipCommentsCount(Integer clipCommentsCount) {
                this.clipCommentsCount = clipCommentsCount;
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

        public void setDevice(String device) {
                this.device = device;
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

        public void setId(Integer id) {
                this.id = id;
        }

        public void setIs360(Boolean is360) {
                this.is360 = is360;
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

        public void setLongitude(Double longitude) {
                this.longitude = longitude;
        }

        public void setModifiedAt(String modifiedAt) {
                this.modifiedAt = modifiedAt;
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

        /**
         * Stores the caller's list itself, so later changes to that list show up through getTags,
         * and passing null leaves getTags returning null.
         */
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

        /**
         * The getters return the stored values unchanged, null included.
         */
        public Integer getId() {
                return id;
        }

        public String getHash() {
                return hash;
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

        /**
         * Timestamps come back as the raw JSON strings; any date parsing or format check is left
         * to the caller.
         */
        public String getCreatedAt() {
                return createdAt;
        }

        public String getModifiedAt() {
                return modifiedAt;
        }

        /**
         * Returns the live list rather than a copy, so adding to it changes this clip.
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

        public Boolean getIsHdPlus() {
                return isHdPlus;
        }

        public String getFileExtensionHd() {
                return fileExtensionHd;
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

        /**
         * The counts are whatever the JSON sent and are not recomputed from any list here.
         */
        public Integer getClipLikesCount() {
                return clipLikesCount;
        }

        public Integer getClipCommentsCount() {
                return clipCommentsCount;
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

    public String getDevice() {
        return device;
    }
}
