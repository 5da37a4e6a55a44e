package com.evtetec.andi.utils;

import java.util.UUID;

/**
 * Generates a new random player id on each call.
 */
public class AndiPlayerIdGenerator {

    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
