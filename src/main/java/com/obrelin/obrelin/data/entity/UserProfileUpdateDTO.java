/*
 * Callers either pass a filled UserProfileUpdateInnerDto to the one-argument constructor, or take
 * the default one from the getter and fill it in place before the body is serialized.
 */
package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

/**
 * Request body that nests the profile fields under the single key obrelin_api_user_profile.
 */
public class UserProfileUpdateDTO {

    @Json(name = "obrelin_api_user_profile")
    UserProfileUpdateInnerDto obrelin_api_user_profile;

    public void setObrelin_api_user_profile(UserProfileUpdateInnerDto obrelin_api_user_profile) {
        this.obrelin_api_user_profile = obrelin_api_user_profile;
    }

    public UserProfileUpdateInnerDto getObrelin_api_user_profile() {
        return obrelin_api_user_profile;
    }

    /**
     * Creates the inner object up front, so getObrelin_api_user_profile() does not return null for
     * an instance built here.
     */
    public UserProfileUpdateDTO() {
        obrelin_api_user_profile = new UserProfileUpdateInnerDto();
    }

    /**
     * Keeps whatever is passed, null included. With null, Moshi's default null skipping drops the
     * key and sends {}.
     */
    public UserProfileUpdateDTO(UserProfileUpdateInnerDto obrelin_api_user_profile) {
        this.obrelin_api_user_profile = obrelin_api_user_profile;
    }
}
