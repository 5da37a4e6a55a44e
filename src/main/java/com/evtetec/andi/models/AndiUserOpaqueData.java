package com.evtetec.andi.models;

import com.evtetec.andi.exceptions.AndiEncryptionModuleUnavailableException;
import com.evtetec.andi.exceptions.AndiMaxAppDataSizeException;

/**
 * Class for opaque data.
 * The purpose is to let app developers store arbitrary data.
 */
public class AndiUserOpaqueData extends AbstractAndiOpaqueData {
    /**
     * Cap in bytes (4096 = 4 KiB) handed to the base class. The constructors that take data
     * declare AndiMaxAppDataSizeException.
     */
    public static final int MAX_DATA_SIZE = 4096; // 4K of user data

    public AndiUserOpaqueData(EncryptionModule encryptionModule) {
        super(encryptionModule, MAX_DATA_SIZE);
    }

    public AndiUserOpaqueData(EncryptionModule encryptionModule, byte[] data) throws AndiMaxAppDataSizeException, AndiEncryptionModuleUnavailableException {
        super(encryptionModule, MAX_DATA_SIZE, data);
    }

    /**
     * Same as above, but with a caller-chosen cap instead of MAX_DATA_SIZE.
     */
    public AndiUserOpaqueData(EncryptionModule encryptionModule, int maxSize, byte[] data) throws AndiMaxAppDataSizeException, AndiEncryptionModuleUnavailableException {
        super(encryptionModule, maxSize, data);
    }
}
