/*
 * Supplies the user opaque-data model to the shared-preferences backend, which owns the storage
 * context, JSON marshaller and reload logic. Fresh instances and instances parsed from JSON both
 * get the current context's encryption module, so encrypted reads and writes go through the module
 * of whichever context is active.
 */
package com.evtetec.andi.models;

import android.content.pm.PackageManager;

import com.evtetec.andi.context.IAndiUserOpaqueDataStorageContext;
import com.evtetec.andi.exceptions.AndiStorageUnavailableException;
import com.evtetec.andi.exceptions.AndiSystemUnavailableException;

/**
 * Class for opaque data storage.
 */
public class AndiUserOpaqueDataStore extends SharedPreferencesBackend<IAndiUserOpaqueDataStorageContext, AndiUserOpaqueData> implements IAndiUserOpaqueDataStore<IAndiUserOpaqueDataStorageContext> {
    /**
     * Standard constructor, expects a valid and initialized storage context
     * @param storageContext storage context data
     * @throws AndiStorageUnavailableException if storage is compromised
     */
    public AndiUserOpaqueDataStore(IAndiUserOpaqueDataStorageContext storageContext) throws AndiStorageUnavailableException {
        super(storageContext);
    }

    @Override
    public AndiUserOpaqueData createDataInstance() {
        return new AndiUserOpaqueData(getStorageContext().getEncryptionModule());
    }

    @Override
    public AndiUserOpaqueData createDataInstanceFromJson(String json) {
        AndiUserOpaqueData andiUserOpaqueData = getDataMarshaller().fromJson(json, AndiUserOpaqueData.class);
        // A stored payload whose max size reads as 0 gets the 4096-byte default, so size limits
        // still apply to data saved without one.
        if (andiUserOpaqueData.getMaxDataSize() == 0) {
            andiUserOpaqueData.setMaxDataSize(AndiUserOpaqueData.MAX_DATA_SIZE);
        }
        andiUserOpaqueData.setEncryptionModule(getStorageContext().getEncryptionModule());

        return andiUserOpaqueData;
    }

    /**
     * Reloads only when the context's user id differs by string value from the given id, keeping
     * cached data for the same user.
     */
    private void swapToUser(String andiUserId) throws PackageManager.NameNotFoundException, AndiStorageUnavailableException, AndiSystemUnavailableException {
        if (!getStorageContext().getAndiUserId().equals(andiUserId)) {
            reinit();
        }
    }
}
