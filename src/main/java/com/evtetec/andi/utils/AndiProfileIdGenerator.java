package com.evtetec.andi.utils;

import java.util.UUID;

/**
 * Generates a new random profile id on each call.
 */
public class AndiProfileIdGenerator {

    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
