/*
 * Holds a list of tags with a count, filled either by Moshi or through the two-argument
 * constructor.
 */
package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class TagsDto {
    @Json(name = "tags")
    private List<TagDto> tags = new ArrayList<>();
    /**
     * A primitive int, so a missing key gives 0, and the value is not checked against tags.size().
     */
    @Json(name = "count")
    private int count;

    public void setCount(int count) {
        this.count = count;
    }

    public void setTags(List<TagDto> tags) {
        this.tags = tags;
    }

    public int getCount() {
        return count;
    }

    public TagsDto() {
    }

    /**
     * Keeps the passed list itself rather than a copy, so a null argument makes getTags return
     * null.
     */
    public TagsDto(int count, List<TagDto> tags) {
        this.count = count;
        this.tags = tags;
    }

    public List<TagDto> getTags() {
        return tags;
    }
}
