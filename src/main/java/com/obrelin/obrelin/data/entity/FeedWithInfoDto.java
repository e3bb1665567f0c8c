/*
 * Wraps one page of feed entries together with a count and the ids of the first and last items,
 * all read by Moshi from one JSON object; the count and ids are stored as sent and are not checked
 * against the feed list.
 */
package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class FeedWithInfoDto {

    @Json(name = "count")
    private Integer count;
    @Json(name = "firstItemId")
    private Integer firstItemId;
    @Json(name = "lastItemId")
    private Integer lastItemId;
    @Json(name = "feed")
    private List<FeedDto> feed = new ArrayList<>();

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setFeed(List<FeedDto> feed) {
        this.feed = feed;
    }

    public void setFirstItemId(Integer firstItemId) {
        this.firstItemId = firstItemId;
    }

    public void setLastItemId(Integer lastItemId) {
        this.lastItemId = lastItemId;
    }

    public Integer getCount() {
        return count;
    }

    public Integer getFirstItemId() {
        return firstItemId;
    }

    public Integer getLastItemId() {
        return lastItemId;
    }

    public List<FeedDto> getFeed() {
        return feed;
    }

    @Override
    public String toString() {
        // Prints the whole feed list, which calls FeedDto.toString on each entry, so the output
        // grows with the size of the page.
        return "FeedWithInfoDto{" +
                "count=" + count +
                ", firstItemId=" + firstItemId +
                ", lastItemId=" + lastItemId +
                ", feed=" + feed +
                '}';
    }
}
