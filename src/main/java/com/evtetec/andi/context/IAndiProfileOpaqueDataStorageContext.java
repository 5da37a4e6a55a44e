package com.evtetec.andi.context;

/**
 * Read-write handler for the opaque data of one ANDI profile.
 */
public interface IAndiProfileOpaqueDataStorageContext extends IAndiSharedPreferencesStorageContext {

    String getAndiProfileId();

    void setAndiProfileId(String andiProfileId);
}
