/*
 * Holds the clip fields for a request as Strings, with tags and actors as lists of integer ids,
 * filled through setters after the no-argument constructor. Moshi turns an instance into JSON
 * using the @Json keys. ClipRegistrationInputWrapperDto nests it under its outer key. It is also
 * Parcelable so it can travel between Android components. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order, because the Parcel stores only values and not
 * their names.
 */
package com.obrelin.obrelin.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class ClipRegistrationInputDto implements Parcelable {


    /**
     * Every scalar here is a String, even where the value is numeric or a flag, so Moshi writes it
     * as a JSON string: a width set as "1920" is sent as "1920" in quotes, not as the number 1920.
     * ClipRegistrationResultDto reads many of the same keys back as Integer, Double or Boolean.
     */
    @Json(name = "name")
    private String name;
    @Json(name = "hash")
    private String hash;
    @Json(name = "isHd")
    private String isHd;
    @Json(name = "isHdPlus")
    private String isHdPlus;
    @Json(name = "active")
    private String active;
    @Json(name = "fileExtensionHd")
    private String fileExtensionHd;
    @Json(name = "fileExtensionHdPlus")
    private String fileExtensionHdPlus;
    @Json(name = "isRaw")
    private String isRaw;
    @Json(name = "rawExtension")
    private String rawExtension;
    @Json(name = "latitude")
    private String latitude;
    @Json(name = "longitude")
    private String longitude;
    @Json(name = "location")
    private String location;
    @Json(name = "device")
    private String device;
    @Json(name = "widthHd")
    private String widthHd;
    @Json(name = "widthHdPlus")
    private String widthHdPlus;
    @Json(name = "heightHd")
    private String heightHd;
    @Json(name = "heightHdPlus")
    private String heightHdPlus;
    @Json(name = "formatHd")
    private String formatHd;
    @Json(name = "formatHdPlus")
    private String formatHdPlus;
    @Json(name = "rotation")
    private String rotation;
    @Json(name = "containerHd")
    private String containerHd;
    @Json(name = "containerHdPlus")
    private String containerHdPlus;
    @Json(name = "codecHd")
    private String codecHd;
    @Json(name = "codecHdPlus")
    private String codecHdPlus;
    @Json(name = "length")
    private String length;
    @Json(name = "frameRateHd")
    private String frameRateHd;
    @Json(name = "frameRateHdPlus")
    private String frameRateHdPlus;
    @Json(name = "sizeHd")
    private String sizeHd;
    @Json(name = "sizeHdPlus")
    private String sizeHdPlus;
    /**
     * Starts null, unlike after unparcelling, where the Parcel constructor always installs a fresh
     * ArrayList, so code reading getTags must handle both null and a list.
     */
    @Json(name = "tags")
    private List<Integer> tags = null;
    /**
     * Same starting state as tags: null on a new instance, non-null after a Parcel round trip.
     */
    @Json(name = "actors")
    private List<Integer> actors = null;
    @Json(name = "user")
    private String user;

    public void setActive(String active) {
        this.active = active;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list show up
     * here and in anything serialized afterwards.
     */
    public void setActors(List<Integer> actors) {
        this.actors = actors;
    }

    public void setCodecHd(String codecHd) {
        this.codecHd = codecHd;
    }

    public void setCodecHdPlus(String codecHdPlus) {
        this.codecHdPlus = codecHdPlus;
    }

    public void setContainerHd(String containerHd) {
        this.containerHd = containerHd;
    }

    public void setContainerHdPlus(String containerHdPlus) {
        this.containerHdPlus = containerHdPlus;
    }

    public void setDevice(String device) {
        this.device = device;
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

    public void setFrameRateHd(String frameRateHd) {
        this.frameRateHd = frameRateHd;
    }

    public void setFrameRateHdPlus(String frameRateHdPlus) {
        this.frameRateHdPlus = frameRateHdPlus;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setHeightHd(String heightHd) {
        this.heightHd = heightHd;
    }

    public void setHeightHdPlus(String heightHdPlus) {
        this.heightHdPlus = heightHdPlus;
    }

    public void setIsHd(String isHd) {
        this.isHd = isHd;
    }

    public void setIsHdPlus(String isHdPlus) {
        this.isHdPlus = isHdPlus;
    }

    public void setIsRaw(String isRaw) {
        this.isRaw = isRaw;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRawExtension(String rawExtension) {
        this.rawExtension = rawExtension;
    }

    public void setRotation(String rotation) {
        this.rotation = rotation;
    }

    public void setSizeHd(String sizeHd) {
        this.sizeHd = sizeHd;
    }

    public void setSizeHdPlus(String sizeHdPlus) {
        this.sizeHdPlus = sizeHdPlus;
    }

    public void setTags(List<Integer> tags) {
        this.tags = tags;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setWidthHd(String widthHd) {
        this.widthHd = widthHd;
    }

    public void setWidthHdPlus(String widthHdPlus) {
        this.widthHdPlus = widthHdPlus;
    }

    /**
     * Leaves every field null until the setters run.
     */
    public ClipRegistrationInputDto() {
    }

    public String getName() {
        return name;
    }

    public String getHash() {
        return hash;
    }

    public String getIsHd() {
        return isHd;
    }

    public String getIsHdPlus() {
        return isHdPlus;
    }

    public String getActive() {
        return active;
    }

    public String getFileExtensionHd() {
        return fileExtensionHd;
    }

    public String getFileExtensionHdPlus() {
        return fileExtensionHdPlus;
    }

    public String getIsRaw() {
        return isRaw;
    }

    public String getRawExtension() {
        return rawExtension;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLocation() {
        return location;
    }

    public String getDevice() {
        return device;
    }

    public String getWidthHd() {
        return widthHd;
    }

    public String getWidthHdPlus() {
        return widthHdPlus;
    }

    public String getHeightHd() {
        return heightHd;
    }

    public String getHeightHdPlus() {
        return heightHdPlus;
    }

    public String getFormatHd() {
        return formatHd;
    }

    public String getFormatHdPlus() {
        return formatHdPlus;
    }

    public String getRotation() {
        return rotation;
    }

    public String getContainerHd() {
        return containerHd;
    }

    public String getContainerHdPlus() {
        return containerHdPlus;
    }

    public String getCodecHd() {
        return codecHd;
    }

    public String getCodecHdPlus() {
        return codecHdPlus;
    }

    public String getLength() {
        return length;
    }

    public String getFrameRateHd() {
        return frameRateHd;
    }

    public String getFrameRateHdPlus() {
        return frameRateHdPlus;
    }

    public String getSizeHd() {
        return sizeHd;
    }

    public String getSizeHdPlus() {
        return sizeHdPlus;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change this object.
     */
    public List<Integer> getTags() {
        return tags;
    }

    public List<Integer> getActors() {
        return actors;
    }

    public String getUser() {
        return user;
    }


    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, which is the special content this
        // bitmask reports.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the values in a fixed order that the Parcel constructor reads back one by one.
        // Adding, removing or reordering a line here without the same change there shifts every
        // later value into the wrong field.
        dest.writeString(this.name);
        dest.writeString(this.hash);
        dest.writeString(this.isHd);
        dest.writeString(this.isHdPlus);
        dest.writeString(this.active);
        dest.writeString(this.fileExtensionHd);
        dest.writeString(this.fileExtensionHdPlus);
        dest.writeString(this.isRaw);
        dest.writeString(this.rawExtension);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.location);
        dest.writeString(this.device);
        dest.writeString(this.widthHd);
        dest.writeString(this.widthHdPlus);
        dest.writeString(this.heightHd);
        dest.writeString(this.heightHdPlus);
        dest.writeString(this.formatHd);
        dest.writeString(this.formatHdPlus);
        dest.writeString(this.rotation);
        dest.writeString(this.containerHd);
        dest.writeString(this.containerHdPlus);
        dest.writeString(this.codecHd);
        dest.writeString(this.codecHdPlus);
        dest.writeString(this.length);
        dest.writeString(this.frameRateHd);
        dest.writeString(this.frameRateHdPlus);
        dest.writeString(this.sizeHd);
        dest.writeString(this.sizeHdPlus);
        // writeList tags each element with its value type, so the reading side only has to supply
        // a class loader, not the element type.
        dest.writeList(this.tags);
        dest.writeList(this.actors);
        dest.writeString(this.user);
    }

    /**
     * Android looks up this public static final field by the name CREATOR when rebuilding the
     * object, for example from readParcelable in ClipRegistrationInputWrapperDto, so its name and
     * modifiers must stay as they are.
     */
    public static final Creator<ClipRegistrationInputDto> CREATOR = new Creator<ClipRegistrationInputDto>() {
        @Override
        public ClipRegistrationInputDto createFromParcel(Parcel source) {
            return new ClipRegistrationInputDto(source);
        }

        @Override
        public ClipRegistrationInputDto[] newArray(int size) {
            // Returns an array of nulls of the requested length, which the Parcel fills when
            // reading arrays of this type.
            return new ClipRegistrationInputDto[size];
        }
    };

    /**
     * Mirrors writeToParcel exactly: 29 readString calls from name to sizeHdPlus, then tags, then
     * actors, then user. A String that was written as null reads back as null.
     */
    protected ClipRegistrationInputDto(Parcel in) {
        this.name = in.readString();
        this.hash = in.readString();
        this.isHd = in.readString();
        this.isHdPlus = in.readString();
        this.active = in.readString();
        this.fileExtensionHd = in.readString();
        this.fileExtensionHdPlus = in.readString();
        this.isRaw = in.readString();
        this.rawExtension = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.location = in.readString();
        this.device = in.readString();
        this.widthHd = in.readString();
        this.widthHdPlus = in.readString();
        this.heightHd = in.readString();
        this.heightHdPlus = in.readString();
        this.formatHd = in.readString();
        this.formatHdPlus = in.readString();
        this.rotation = in.readString();
        this.containerHd = in.readString();
        this.containerHdPlus = in.readString();
        this.codecHd = in.readString();
        this.codecHdPlus = in.readString();
        this.length = in.readString();
        this.frameRateHd = in.readString();
        this.frameRateHdPlus = in.readString();
        this.sizeHd = in.readString();
        this.sizeHdPlus = in.readString();
        // readList appends into an existing list rather than returning one, so each list is
        // allocated first. As a result, tags and actors are non-null after this constructor even
        // when they were null at write time.
        this.tags = new ArrayList<Integer>();
        in.readList(this.tags, Integer.class.getClassLoader());
        this.actors = new ArrayList<Integer>();
        in.readList(this.actors, Integer.class.getClassLoader());
        this.user = in.readString();
    }
}
