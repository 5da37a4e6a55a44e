package com.evtetec.andi.models;

import com.evtetec.andi.context.IAndiSharedPreferencesStorageContext;

/**
 * Store of what was last seen of each installed package.
 */
public interface IAndiPackageCacheStore<C> extends IAndiStore<C, AndiPackageCacheData> {

    boolean exists(IAndiSharedPreferencesStorageContext storageContext);

    AndiPackageCacheEntry getAndiPackageCacheEntry(String packageName);

    void setAndiPackageCacheEntry(String packageName, AndiPackageCacheEntry andiPackageCacheEntry);
}
