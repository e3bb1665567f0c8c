package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a user's earnings: {"earnings": {"count": N, "total": "cents", "history": [...]}}.
 */
public class ApiEarningsWrapperResultDto {

    @Json(name = "earnings")
    private Earnings earnings;

    public Earnings getEarnings() {
        return earnings;
    }

    /**
     * Static, so Moshi can build it without an outer instance.
     */
    public static class Earnings {

        @Json(name = "count")
        private int count;
        /**
         * Sum of all earnings in cents, as text.
         */
        @Json(name = "total")
        private String total;
        @Json(name = "history")
        private List<HistoryDto> history = new ArrayList<>();

        public int getCount() {
            return count;
        }

        public String getTotal() {
            return total;
        }

        public List<HistoryDto> getHistory() {
            return history;
        }
    }
}
