package com.evtetec.andi.context;

/**
 * Read-write handler for application opaque data.
 */
public interface IAndiApplicationOpaqueDataStorageContext extends IAndiSharedPreferencesStorageContext {
}
