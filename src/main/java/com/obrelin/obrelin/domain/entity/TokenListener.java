package com.obrelin.obrelin.domain.entity;

import com.obrelin.obrelin.data.entity.TokenDTO;

/**
 * Called by Session.getAnonymousToken on the main thread, after the token is stored.
 */
public interface TokenListener {
    void onTokenReceived(TokenDTO tokenDTO);
}
