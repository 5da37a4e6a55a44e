/*
 * Keeps the last active profile's opaque data through SharedPreferencesBackend, using
 * AndiUserOpaqueData as its model. Each instance, whether new or parsed from JSON, gets the
 * storage context's encryption module attached. For a parsed instance the module is set after
 * parsing, so callers get an object ready to encrypt and decrypt.
 */
package com.evtetec.andi.models;

import com.evtetec.andi.context.IAndiProfileOpaqueDataStorageContext;
import com.evtetec.andi.exceptions.AndiStorageUnavailableException;

/**
 * Opaque data storage of the last active profile. Profile data has the same form as user data.
 */
public class AndiProfileOpaqueDataStore extends SharedPreferencesBackend<IAndiProfileOpaqueDataStorageContext, AndiUserOpaqueData> implements IAndiProfileOpaqueDataStore<IAndiProfileOpaqueDataStorageContext> {

    public AndiProfileOpaqueDataStore(IAndiProfileOpaqueDataStorageContext storageContext) throws AndiStorageUnavailableException {
        super(storageContext);
    }

    @Override
    public AndiUserOpaqueData createDataInstance() {
        return new AndiUserOpaqueData(getStorageContext().getEncryptionModule());
    }

    @Override
    public AndiUserOpaqueData createDataInstanceFromJson(String json) {
        AndiUserOpaqueData andiProfileOpaqueData = getDataMarshaller().fromJson(json, AndiUserOpaqueData.class);
        // A size of 0 read from JSON is replaced by the user-data limit. Without it the limit
        // check would see a maximum of 0.
        if (andiProfileOpaqueData.getMaxDataSize() == 0) {
            andiProfileOpaqueData.setMaxDataSize(AndiUserOpaqueData.MAX_DATA_SIZE);
        }
        andiProfileOpaqueData.setEncryptionModule(getStorageContext().getEncryptionModule());
        return andiProfileOpaqueData;
    }
}
