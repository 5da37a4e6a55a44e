package com.evtetec.andi.models;

/**
 * Store of what was last seen of each installed package.
 */
public interface IAndiPackageCacheStore<C> extends IAndiStore<C, AndiPackageCacheData> {

    AndiPackageCacheEntry getAndiPackageCacheEntry(String packageName);

    void setAndiPackageCacheEntry(String packageName, AndiPackageCacheEntry andiPackageCacheEntry);
}
