// Stand-in for the Facebook SDK's login (a sign-in service, not to be had here): see README, "Stand-ins".
package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook Android SDK's {@code FacebookSdk}. The real SDK signs in through
 * Facebook's service, which cannot be reached here, so the login classes of this package only
 * report a successful sign-in (see {@link com.facebook.login.LoginManager}).
 */
public final class FacebookSdk {

    private FacebookSdk() {
    }

    /**
     * The app calls this before any other Facebook call. The stand-in has nothing to set up.
     */
    public static void sdkInitialize(Context context) {
    }
}
