/*
 * Holds a like count and the liking users, filled only by Moshi since it has no setters or
 * getters.
 */
package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class LikesDto {

    @Json(name = "count")
    private Integer count;
    @Json(name = "users")
    private List<UserDataDTO> users = new ArrayList<>();

    @Override
    public String toString() {
        // With users present it prints the first one, e.g. LikesDto{count=3, firstUser=...};
        // otherwise it prints only the count.
        return users.size() > 0 ? "LikesDto{" +
                "count=" + count +
                ", firstUser=" + users.get(0).toString() +
                '}' : "LikesDto{" +
                "count=" + count +
                '}';
    }
}
