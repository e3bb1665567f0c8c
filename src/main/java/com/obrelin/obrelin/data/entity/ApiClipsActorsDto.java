package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

/**
 * A clip's actors: {"actors": [{"actor": {...}, "confirmed": bool}, ...]}.
 */
public class ApiClipsActorsDto {

    @Json(name = "actors")
    private List<ClipActor> actors = new ArrayList<>();

    public List<ClipActor> getActors() {
        return actors;
    }

    /**
     * One actor of the clip and whether they approved it. Static, so Moshi can build it without
     * an outer instance.
     */
    public static class ClipActor {

        @Json(name = "actor")
        private ActorDto actor;
        /**
         * Primitive, so an absent key reads false.
         */
        @Json(name = "confirmed")
        private boolean confirmed;

        public ActorDto getActor() {
            return actor;
        }

        public boolean getConfirmed() {
            return confirmed;
        }
    }
}
