package com.obrelin.obrelin.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One actor of a clip: server id, name, mail, phone, hash, approval flag and approval date, with
 * the contact row type it came from. Parcelable, so lists of actors travel in intents.
 */
public class Actor implements Parcelable {

    /**
     * The server's id, 0 until the actor is known there.
     */
    private int id;
    private String name;
    private String mail;
    private String phone;
    private String hash;
    private String modifiedAt;
    private boolean confirmed;
    /**
     * Null for actors loaded from the server.
     */
    private ContactItem.Type type;

    public Actor() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setModifiedAt(String modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public void setType(ContactItem.Type type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMail() {
        return mail;
    }

    public String getPhone() {
        return phone;
    }

    public String getHash() {
        return hash;
    }

    public String getModifiedAt() {
        return modifiedAt;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order. A null type is written as -1.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.mail);
        dest.writeString(this.phone);
        dest.writeString(this.hash);
        dest.writeString(this.modifiedAt);
        dest.writeByte(this.confirmed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
    }

    public static final Creator<Actor> CREATOR = new Creator<Actor>() {
        @Override
        public Actor createFromParcel(Parcel source) {
            return new Actor(source);
        }

        @Override
        public Actor[] newArray(int size) {
            return new Actor[size];
        }
    };

    protected Actor(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.mail = in.readString();
        this.phone = in.readString();
        this.hash = in.readString();
        this.modifiedAt = in.readString();
        this.confirmed = in.readByte() != 0;
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : ContactItem.Type.values()[tmpType];
    }
}
