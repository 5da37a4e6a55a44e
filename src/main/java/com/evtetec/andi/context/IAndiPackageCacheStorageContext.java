package com.evtetec.andi.context;

/**
 * Read-write handler for the package cache.
 */
public interface IAndiPackageCacheStorageContext extends IAndiSharedPreferencesStorageContext {
}
