// Stand-in for the Facebook SDK's login (a sign-in service, not to be had here): see README, "Stand-ins".
package com.facebook;

/**
 * Stand-in for the Facebook Android SDK's {@code AccessToken} (the sign-in service cannot be
 * reached here): the token a login hands to the app, which the app exchanges with its own backend.
 */
public final class AccessToken {

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
