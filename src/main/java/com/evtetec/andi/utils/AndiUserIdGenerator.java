package com.evtetec.andi.utils;

import java.util.UUID;

/**
 * Generates a new random user id on each call.
 */
public class AndiUserIdGenerator {

    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
