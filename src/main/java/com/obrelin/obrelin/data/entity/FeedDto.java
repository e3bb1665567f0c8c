/*
 * Models one feed entry as parsed by Moshi: a type string alongside optional nested parts, namely
 * a location, a mission, a single user and clip, and lists of users and clips. Which parts are
 * filled is decided by the payload, not by this class, so readers must check for null.
 * FeedWithInfoDto holds a list of these entries.
 */
package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class FeedDto {

    @Json(name = "id")
    private Integer id;
    /**
     * An Integer here, while FeaturedClipDto keeps featured as a Boolean, so this key must carry a
     * JSON number.
     */
    @Json(name = "featured")
    private Integer featured;
    @Json(name = "createdAt")
    private String createdAt;
    @Json(name = "modifiedAt")
    private String modifiedAt;
    /**
     * A primitive boolean, so a payload without the key gives false rather than null, and
     * isPersonalized never throws on unboxing.
     */
    @Json(name = "personalized")
    private boolean personalized;
    @Json(name = "location")
    private LocationDto location;
    /**
     * Starts empty so a missing key still gives a list; the single user field beside it is parsed
     * separately and is not tied to this list.
     */
    @Json(name = "users")
    private List<UserDataDTO> users = new ArrayList<>();
    @Json(name = "user")
    private UserDataDTO user;
    @Json(name = "type")
    private String type;
    @Json(name = "mission")
    private MissionDto mission;
    @Json(name = "clip")
    private ClipDto clip;
    @Json(name = "clips")
    private List<ClipDto> clips = new ArrayList<>();

    public void setClip(ClipDto clip) {
        this.clip = clip;
    }

    public void setClips(List<ClipDto> clips) {
        this.clips = clips;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setFeatured(Integer featured) {
        this.featured = featured;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLocation(LocationDto location) {
        this.location = location;
    }

    public void setMission(MissionDto mission) {
        this.mission = mission;
    }

    public void setModifiedAt(String modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void setPersonalized(boolean personalized) {
        this.personalized = personalized;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(UserDataDTO user) {
        this.user = user;
    }

    public void setUsers(List<UserDataDTO> users) {
        this.users = users;
    }

    public Integer getId() {
        return id;
    }

    public Integer getFeatured() {
        return featured;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getModifiedAt() {
        return modifiedAt;
    }

    public boolean isPersonalized() {
        return personalized;
    }

    public LocationDto getLocation() {
        return location;
    }

    public String getType() {
        return type;
    }

    public List<UserDataDTO> getUsers() {
        return users;
    }

    public UserDataDTO getUser() {
        return user;
    }

    public MissionDto getMission() {
        return mission;
    }

    public ClipDto getClip() {
        return clip;
    }

    public List<ClipDto> getClips() {
        return clips;
    }

    @Override
    public String toString() {
        // Leaves out personalized, location, users, mission and clips; user and clip print through
        // their own toString, and a null one prints as null, e.g. FeedDto{id=7, featured=0, ...,
        // user=null, clip=null}.
        return "FeedDto{" +
                "id=" + id +
                ", featured=" + featured +
                ", createdAt='" + createdAt + '\'' +
                ", modifiedAt='" + modifiedAt + '\'' +
                ", type='" + type + '\'' +
                ", user=" + user +
                ", clip=" + clip +
                '}';
    }
}
