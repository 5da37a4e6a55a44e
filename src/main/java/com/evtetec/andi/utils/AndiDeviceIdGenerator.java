package com.evtetec.andi.utils;

import java.util.UUID;

/**
 * Generates a new random device id on each call.
 */
public class AndiDeviceIdGenerator {

    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
