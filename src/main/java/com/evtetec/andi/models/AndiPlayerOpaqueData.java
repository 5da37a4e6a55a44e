/*
 * Opaque player blob whose default maximum is 4096 bytes; storage, encryption and size checks
 * happen in AbstractAndiOpaqueData and its AndiOpaqueByteField.
 */
package com.evtetec.andi.models;

import com.evtetec.andi.exceptions.AndiEncryptionModuleUnavailableException;
import com.evtetec.andi.exceptions.AndiMaxAppDataSizeException;

/**
 * This class stores the opaque player byte[] blob (and its maximum size)
 * 
 * Opaque data is encrypted 
 * 
 *
 */
public class AndiPlayerOpaqueData extends AbstractAndiOpaqueData
{
    /**
     * The limit applies to the plain data, since setData checks the length before encrypting.
     */
    public static final int MAX_DATA_SIZE = 4096;
    
    public AndiPlayerOpaqueData(EncryptionModule encryptionModule) 
    {
        super(encryptionModule, MAX_DATA_SIZE);
    }

    public AndiPlayerOpaqueData(EncryptionModule encryptionModule, byte[] data) throws AndiMaxAppDataSizeException, AndiEncryptionModuleUnavailableException 
    {
        super(encryptionModule, MAX_DATA_SIZE, data);
    }

    /**
     * Lets a caller choose another maximum; data longer than it is rejected at construction.
     */
    public AndiPlayerOpaqueData(EncryptionModule encryptionModule, int maxSize, byte[] data) throws AndiMaxAppDataSizeException, AndiEncryptionModuleUnavailableException 
    {
        super(encryptionModule, maxSize, data);
    }
}
