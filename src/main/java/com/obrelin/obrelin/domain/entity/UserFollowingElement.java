/*
 * Holds one user row for a following list: avatar URL, name, alias and id are fixed at
 * construction, while isFollowing is a mutable field. The constructor takes isFollowing before id.
 */
package com.obrelin.obrelin.domain.entity;

public class UserFollowingElement {
    public final String avatarUrl;
    public final String name;
    public final String alias;
    public final int id;
    public boolean isFollowing;

    public UserFollowingElement(String avatarUrl, String name, String alias, boolean isFollowing, int id) {
        this.avatarUrl = avatarUrl;
        this.name = name;
        this.alias = alias;
        this.isFollowing = isFollowing;
        this.id = id;
    }
}
