package com.evtetec.andi.models;

/**
 * This class stores the opaque application byte[] blob (and its maximum size)
 *
 * Opaque data is encrypted
 */
public class AndiApplicationOpaqueData extends AbstractAndiOpaqueData
{
    /**
     * Limit in plaintext bytes of the data an app may set.
     */
    public static final int MAX_DATA_SIZE = 4096;

    public AndiApplicationOpaqueData(EncryptionModule encryptionModule)
    {
        super(encryptionModule, MAX_DATA_SIZE);
    }
}
