// Stand-in for the Facebook SDK's login (a sign-in service, not to be had here): see README, "Stand-ins".
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Stand-in for the Facebook Android SDK's {@code LoginManager}. The real one opens Facebook's
 * sign-in service, which cannot be reached here. This one signs in at once: the callback last
 * registered receives {@code onSuccess} on the main thread with an access token, so the app's own
 * exchange of that token with its backend runs as it would after a real login.
 * <p>
 * The token is the system property {@code obrelin.facebook.token} (default
 * {@value #DEFAULT_TOKEN}).
 */
public class LoginManager {

    public static final String TOKEN_PROPERTY = "obrelin.facebook.token";
    public static final String DEFAULT_TOKEN = "facebook-standin-token";

    private static LoginManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CallbackManager callbackManager;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Registers the login callback on the callback manager; a later call replaces it.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setCallback(callback);
        this.callbackManager = callbackManager;
    }

    /**
     * Signs in (the permissions are not checked) and reports success to the registered callback
     * on the main thread. Without a registered callback the result goes nowhere, as in the SDK.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final CallbackManager manager = callbackManager;
        final AccessToken accessToken = new AccessToken(System.getProperty(TOKEN_PROPERTY, DEFAULT_TOKEN));
        mainHandler.post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                if (manager != null && manager.getCallback() != null) {
                    FacebookCallback<LoginResult> callback = (FacebookCallback<LoginResult>) manager.getCallback();
                    callback.onSuccess(new LoginResult(accessToken));
                }
            }
        });
    }
}
