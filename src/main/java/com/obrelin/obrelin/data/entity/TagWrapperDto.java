/*
 * Nests one TagDto under the key tag, built either empty or around a given tag.
 */
package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

public class TagWrapperDto {


        @Json(name = "tag")
        private TagDto tag;

        public void setTag(TagDto tag) {
            this.tag = tag;
        }

        public TagDto getTag() {
                return tag;
        }

        /**
         * With no tag set, Moshi by default writes {}.
         */
        public TagWrapperDto() {
        }

        public TagWrapperDto(TagDto tag) {
            this.tag = tag;
        }
}
