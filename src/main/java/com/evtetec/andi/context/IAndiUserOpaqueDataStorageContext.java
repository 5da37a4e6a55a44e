package com.evtetec.andi.context;

/**
 * Read-write handler for the opaque data of one ANDI user.
 */
public interface IAndiUserOpaqueDataStorageContext extends IAndiSharedPreferencesStorageContext {

    String getAndiUserId();
}
