/*
 * Ties a storage context C to one IAndiData model D. A store is initialized with a context or
 * swapped to another, loads and saves D, can be hard-reset, and builds new or JSON-parsed
 * instances. getDataMarshaller is the Gson it uses for that parsing.
 */
package com.evtetec.andi.models;

import com.evtetec.andi.exceptions.AndiStorageUnavailableException;
import com.evtetec.andi.exceptions.AndiSystemUnavailableException;
import com.google.gson.Gson;

/**
 * Loads and saves one model D through the storage context C.
 */
public interface IAndiStore<C, D extends IAndiData> {

    void initialize(C storageContext) throws AndiStorageUnavailableException;

    void swapToContext(C newContext) throws AndiStorageUnavailableException;

    void hardReset() throws AndiStorageUnavailableException;

    C getStorageContext();

    D createDataInstance() throws AndiSystemUnavailableException;

    D createDataInstanceFromJson(String json) throws AndiStorageUnavailableException;

    D getData(boolean autoCreate) throws AndiStorageUnavailableException;

    Gson getDataMarshaller();

    void load(boolean autoCreate) throws AndiStorageUnavailableException;

    void save() throws AndiStorageUnavailableException;
}
