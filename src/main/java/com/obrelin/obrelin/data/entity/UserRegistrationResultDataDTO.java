/*
 * Top level of the registration response: Moshi fills user from the "user" key, leaving null if
 * that key is absent.
 */
package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

public class UserRegistrationResultDataDTO {
    @Json(name = "user")
    private UserRegistrationResultDataInnerDTO user;

    public void setUser(UserRegistrationResultDataInnerDTO user) {
        this.user = user;
    }

    public UserRegistrationResultDataInnerDTO getUser() {
        return user;
    }
}
