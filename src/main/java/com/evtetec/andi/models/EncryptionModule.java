/*
 * Builds one AES cipher pair when constructed and uses it to transform byte arrays in both
 * directions, with a flag that turns both directions into a pass-through. The constructor calls
 * init, which derives the key by XORing KEY_VALUE with KEY_MASK byte by byte and wraps it as an
 * AES key. init then initialises one Cipher for encryption and one for decryption. encryptData and
 * decryptData call doFinal on those ciphers only while enabled is true; setEnabled can flip the
 * flag at any time, and the ciphers stay initialised either way.
 */
package com.evtetec.andi.models;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption Module
 */
public class EncryptionModule {

    public static String CIPHER = "AES";
    public static String MODE = "ECB";
    public static String PADDING = "PKCS5Padding";
    /**
     * Computed once when the class loads, so reassigning CIPHER, MODE or PADDING later does not
     * change it; init reads this string for the transformation and CIPHER alone for the key
     * algorithm.
     */
    public static String CIPHER_STRING = CIPHER + "/" + MODE + "/" + PADDING;

    // And these should be used to decrypt/encrypt
    private static final byte[] KEY_MASK = "KEY_MASK_0000000".getBytes();
    private static final byte[] KEY_VALUE = "KEY_VALUE_000000".getBytes();

    Cipher encoder;
    Cipher decoder;

    private boolean enabled = true;

    public EncryptionModule() throws NoSuchPaddingException, NoSuchAlgorithmException, KeyStoreException, InvalidKeyException, UnrecoverableKeyException, InvalidAlgorithmParameterException {
        this.init();
    }

    private void init() throws KeyStoreException, NoSuchAlgorithmException, NoSuchPaddingException, UnrecoverableKeyException, InvalidKeyException, InvalidAlgorithmParameterException {
        // The key is as long as KEY_VALUE, and the loop indexes KEY_MASK with the same position,
        // so KEY_MASK must be at least that long or the loop throws
        // ArrayIndexOutOfBoundsException.
        byte[] k = new byte[KEY_VALUE.length];

        // unmask the key: each byte of KEY_VALUE is XORed with KEY_MASK
        for (int z = 0; z < KEY_VALUE.length; z++) {
            k[z] = (byte)(KEY_VALUE[z] ^ KEY_MASK[z]);
        }

        // reassemble the secret key
        SecretKeySpec secretKeySpec = new SecretKeySpec(k, CIPHER);

        // This is our encryption method
        encoder = Cipher.getInstance(CIPHER_STRING);
        encoder.init(Cipher.ENCRYPT_MODE, secretKeySpec, new SecureRandom());

        // Decryption gets its own Cipher object because an initialised Cipher works in a single
        // mode.
        decoder = Cipher.getInstance(CIPHER_STRING);
        decoder.init(Cipher.DECRYPT_MODE, secretKeySpec, new SecureRandom());
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public byte[] encryptData(byte[] plainData) throws BadPaddingException, IllegalBlockSizeException{
        // When disabled, the caller's own array comes back, not a copy.
        return (this.enabled) ? encoder.doFinal(plainData) : plainData;
    }

    public byte[] decryptData(byte[] encryptedData) throws BadPaddingException, IllegalBlockSizeException{
        if(this.enabled) {
            byte[] ret;
            ret = decoder.doFinal(encryptedData);
            // A null result is turned into an empty array, so callers never receive null from this
            // path.
            if (ret == null) {
                encryptedData = new byte[0];
            } else {
                encryptedData = ret;
            }
        }
        return encryptedData;
    }

    public boolean getIsEnabled() {
        return enabled;
    }
}
