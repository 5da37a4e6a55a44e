package com.evtetec.andi.context;

import com.evtetec.andi.models.EncryptionModule;

/**
 * Read-write handler for data kept under one key of one SharedPreferences file.
 */
public interface IAndiSharedPreferencesStorageContext extends IAndiSystemContext {

    EncryptionModule getEncryptionModule();

    boolean hasEncryption();

    String getDataKey();

    String getFileName();

    int getContextAccessPermissions();
}
