package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of followers, followed users or a clip's lovers: {"count": N, "users": [...]}.
 */
public class ApiUserFollowingResultDto {

    /**
     * Primitive, so an absent key reads 0.
     */
    @Json(name = "count")
    private int count;
    @Json(name = "users")
    private List<UserDataDTO> users = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public List<UserDataDTO> getUsers() {
        return users;
    }
}
