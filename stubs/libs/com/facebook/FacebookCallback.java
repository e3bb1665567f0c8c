// Stand-in for the Facebook SDK's login (a sign-in service, not to be had here): see README, "Stand-ins".
package com.facebook;

/**
 * Stand-in for the Facebook Android SDK's {@code FacebookCallback} (the sign-in service cannot be
 * reached here): receives the outcome of a login.
 */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
