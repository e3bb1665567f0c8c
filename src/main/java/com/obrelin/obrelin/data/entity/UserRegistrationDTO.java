/*
 * Outer registration body: its one field holds the inner DTO, and Moshi writes it under the
 * annotated key. Unlike the profile-update wrapper, the no-argument constructor leaves the inner
 * object null.
 */
package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

/**
 * Request body that nests the registration fields under the single key
 * obrelin_api_user_registration.
 */
public class UserRegistrationDTO {

    @Json(name = "obrelin_api_user_registration")
    UserRegistrationInnerDTO obrelin_api_user_registration;

    public void setObrelin_api_user_registration(UserRegistrationInnerDTO obrelin_api_user_registration) {
        this.obrelin_api_user_registration = obrelin_api_user_registration;
    }

    public UserRegistrationInnerDTO getObrelin_api_user_registration() {
        return obrelin_api_user_registration;
    }

    /**
     * Leaves the inner object null, so the getter returns null until it is set. Serializing the
     * object as is gives {} under Moshi's default null skipping.
     */
    public UserRegistrationDTO() {
    }

    public UserRegistrationDTO(UserRegistrationInnerDTO obrelin_api_user_registration) {
        this.obrelin_api_user_registration = obrelin_api_user_registration;
    }
}
