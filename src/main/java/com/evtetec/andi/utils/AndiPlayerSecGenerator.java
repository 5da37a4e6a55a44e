package com.evtetec.andi.utils;

import android.util.Base64;

import java.security.SecureRandom;

/**
 * Generates a new random player secret on each call.
 */
public class AndiPlayerSecGenerator {

    private static final int SECRET_BYTES = 32;

    public static String generate() {
        byte[] secret = new byte[SECRET_BYTES];
        new SecureRandom().nextBytes(secret);
        return Base64.encodeToString(secret, Base64.NO_WRAP);
    }
}
