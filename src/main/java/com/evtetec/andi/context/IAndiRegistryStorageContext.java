package com.evtetec.andi.context;

/**
 * Read-write handler for registry data.
 */
public interface IAndiRegistryStorageContext extends IAndiSharedPreferencesStorageContext {
}
