/*
 * Wraps one ClipRegistrationInputDto so Moshi emits it under a single outer key, and hands Parcel
 * work to that inner object.
 */
package com.obrelin.obrelin.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

/**
 * Outer request object. The JSON body nests the clip under the key "obrelin_api_clip_add_clip",
 * and the field name mirrors that key.
 */
public class ClipRegistrationInputWrapperDto implements Parcelable{

    @Json(name = "obrelin_api_clip_add_clip")
    private ClipRegistrationInputDto obrelin_api_clip_add_clip;

    public void setObrelin_api_clip_add_clip(ClipRegistrationInputDto obrelin_api_clip_add_clip) {
        this.obrelin_api_clip_add_clip = obrelin_api_clip_add_clip;
    }

    public ClipRegistrationInputWrapperDto() {
    }

    public ClipRegistrationInputDto getObrelin_api_clip_add_clip() {
        return obrelin_api_clip_add_clip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the inner object's class name and then calls its writeToParcel
        // with the same flags. A null inner object is written as a null marker instead.
        dest.writeParcelable(this.obrelin_api_clip_add_clip, flags);
    }

    public static final Creator<ClipRegistrationInputWrapperDto> CREATOR = new Creator<ClipRegistrationInputWrapperDto>() {
        @Override
        public ClipRegistrationInputWrapperDto createFromParcel(Parcel source) {
            return new ClipRegistrationInputWrapperDto(source);
        }

        @Override
        public ClipRegistrationInputWrapperDto[] newArray(int size) {
            return new ClipRegistrationInputWrapperDto[size];
        }
    };

    protected ClipRegistrationInputWrapperDto(Parcel in) {
        // readParcelable resolves the recorded class name with this loader and rebuilds the object
        // through ClipRegistrationInputDto.CREATOR. If null was written, it returns null, so the
        // getter can return null after a round trip.
        this.obrelin_api_clip_add_clip = in.readParcelable(ClipRegistrationInputDto.class.getClassLoader());
    }


}
