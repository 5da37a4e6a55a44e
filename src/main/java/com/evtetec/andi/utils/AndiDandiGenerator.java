package com.evtetec.andi.utils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Derives the dandi from a device id: the same device id always gives the same dandi.
 */
public class AndiDandiGenerator {

    public static String generate(String deviceId) {
        return UUID.nameUUIDFromBytes(("dandi:" + deviceId).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
