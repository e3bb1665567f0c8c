// Stand-in for the Facebook SDK's login (a sign-in service, not to be had here): see README, "Stand-ins".
package com.facebook;

/**
 * Stand-in for the Facebook Android SDK's {@code FacebookException} (the sign-in service cannot be
 * reached here). The stand-in login never fails, so nothing throws it.
 */
public class FacebookException extends RuntimeException {
}
