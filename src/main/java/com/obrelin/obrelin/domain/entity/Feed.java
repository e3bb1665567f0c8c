/*
 * Groups one feed activity's clip, author, type string, featured value and timestamps.
 */
package com.obrelin.obrelin.domain.entity;

public class Feed {

    private Clip clip;
    private String createdAt;
    private Integer featured;
    private Integer id;
    private String modifiedAt;
    private String type;
    private UserData user;
}
