package com.evtetec.andi.context;

import com.evtetec.andi.models.EncryptionModule;

/**
 * Read-write handler for data kept in the package's ANDI content provider.
 */
public interface IAndiContentProviderStorageContext extends IAndiSystemContext {

    EncryptionModule getEncryptionModule();

    boolean hasEncryption();
}
