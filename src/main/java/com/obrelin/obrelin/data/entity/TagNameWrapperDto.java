/*
 * Wraps one TagNameDto for a JSON body, with constructors that build the wrapper empty or around a
 * given tag.
 */
package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

/**
 * Nests one tag under the key obrelin_api_clip_add_tag, written as {"obrelin_api_clip_add_tag":
 * {...}}.
 */
public class TagNameWrapperDto {


        @Json(name = "obrelin_api_clip_add_tag")
        private TagNameDto obrelin_api_clip_add_tag;

        public void setObrelin_api_clip_add_tag(TagNameDto obrelin_api_clip_add_tag) {
            this.obrelin_api_clip_add_tag = obrelin_api_clip_add_tag;
        }

        public TagNameDto getObrelin_api_clip_add_tag() {
                return obrelin_api_clip_add_tag;
        }

        /**
         * Leaves the field null, which Moshi omits by default, so the result serializes as {}.
         */
        public TagNameWrapperDto() {
        }

        public TagNameWrapperDto(TagNameDto tag) {
            this.obrelin_api_clip_add_tag = tag;
        }
}
