// Stand-in for the Facebook SDK's login (a sign-in service, not to be had here): see README, "Stand-ins".
package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook Android SDK's {@code CallbackManager} (the sign-in service cannot be
 * reached here). It holds the login callback that {@link com.facebook.login.LoginManager} registers.
 * The stand-in login starts no Facebook activity, so no activity result ever belongs to it.
 */
public class CallbackManager {

    private FacebookCallback<?> callback;

    private CallbackManager() {
    }

    /**
     * Results of the Facebook login activity are handed on here. The stand-in has no such activity,
     * so the result is never its own.
     *
     * @return true when the result was consumed
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void setCallback(FacebookCallback<?> callback) {
        this.callback = callback;
    }

    public FacebookCallback<?> getCallback() {
        return callback;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
