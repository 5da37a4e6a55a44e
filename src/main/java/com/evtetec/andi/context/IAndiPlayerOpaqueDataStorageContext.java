package com.evtetec.andi.context;

/**
 * Read-write handler for opaque player data.
 */
public interface IAndiPlayerOpaqueDataStorageContext extends IAndiSharedPreferencesStorageContext {
}
