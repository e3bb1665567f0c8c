package com.obrelin.obrelin.data.network.interceptor;

import okhttp3.Request;

/**
 * The Authorization header both token interceptors add.
 */
final class BearerHeader {

    private BearerHeader() {
    }

    /**
     * Returns the request with "Authorization: Bearer <accessToken>", or unchanged for a null
     * token.
     */
    static Request add(Request request, String accessToken) {
        if (accessToken == null) {
            return request;
        }
        return request.newBuilder()
                .header("Authorization", "Bearer " + accessToken)
                .build();
    }
}
