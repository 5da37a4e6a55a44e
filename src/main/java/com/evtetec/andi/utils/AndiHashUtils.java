/*
 * Hashes a string's UTF-8 bytes with SHA-256 and returns 64 lower-case hex characters. A platform
 * without the algorithm surfaces as AndiSystemUnavailableException.
 */
package com.evtetec.andi.utils;

import com.evtetec.andi.exceptions.AndiSystemUnavailableException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AndiHashUtils {

    /**
     * SHA-256 of the string's UTF-8 bytes, as lower-case hex.
     */
    public static String generateHash(String data) throws AndiSystemUnavailableException {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Signed bytes still give two digits, because hex formatting of a Byte treats it
                // as unsigned: byte -1 gives ff and byte 10 gives 0a.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new AndiSystemUnavailableException(e);
        }
    }
}
