package com.obrelin.obrelin.domain.entity;

import com.obrelin.obrelin.data.entity.TokenDTO;

/**
 * Called by Session.getAnonymousToken on the main thread, after the token is stored, or when the
 * token request failed.
 */
public interface TokenListener {
    void onTokenReceived(TokenDTO tokenDTO);

    void onTokenError(Throwable throwable);
}
