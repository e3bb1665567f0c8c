package com.obrelin.security;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes for identifiers that become part of S3 object keys and URLs (clip hashes, upload progress
 * keys, actor hashes).
 */
public class Crypto {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * SHA-256 of the app's package name and the input, as 64 lowercase hex characters, so the
     * result is safe in object keys, paths and URLs without escaping. The same input gives the
     * same hash.
     */
    public static String hash(Context context, String input) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides SHA-256.
            throw new IllegalStateException(e);
        }
        digest.update(context.getPackageName().getBytes(StandardCharsets.UTF_8));
        digest.update((byte) ':');
        byte[] bytes = digest.digest(input.getBytes(StandardCharsets.UTF_8));

        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            hex[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            hex[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(hex);
    }
}
