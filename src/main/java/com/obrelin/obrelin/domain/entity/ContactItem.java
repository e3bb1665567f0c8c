/*
 * Represents one row in a contact-picking list: either a header or a contact in some approval
 * state. Each row carries a display name, avatar path, local contact id, optional phone and mail,
 * server id and selection status. The constructor also builds a matching Actor from the same name
 * and type, which setActor can later replace.
 */
package com.obrelin.obrelin.domain.entity;

public class ContactItem {

    public enum Type {HEADER, ELEMENT_NOT_APPROVED, ELEMENT_APPROVED, ELEMENT_NOT_ADDED, NEW_ELEMENT};
    public enum Status {CHOSEN, NOT_CHOSEN};

    public final Type type;
    public final String name;
    public final String avatar;

    private String contactLocalId;

    /**
     * Phone and mail default to empty strings, so reads before any setter return "" rather than
     * null.
     */
    private String phone = "";
    private String mail = "";

    public Status status;

    public Actor actor;

    public String hash;

    private int serverId;

    /**
     * Every new item starts NOT_CHOSEN with an unconfirmed Actor, and the imagePath argument is
     * stored as avatar.
     */
    public ContactItem(Type type, String name, String imagePath, String contactLocalId) {
        this.type = type;
        this.name = name;
        this.avatar = imagePath;
        this.contactLocalId = contactLocalId;
        status = Status.NOT_CHOSEN;

        actor = new Actor();
        actor.setName(name);
        actor.setType(type);
        actor.setConfirmed(false);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setActor(Actor actor) {
        this.actor = actor;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public Status getStatus() {
        return status;
    }

    public Type getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContactLocalId() {
        return contactLocalId;
    }

    public void setContactLocalId(String contactLocalId) {
        this.contactLocalId = contactLocalId;
    }
}
