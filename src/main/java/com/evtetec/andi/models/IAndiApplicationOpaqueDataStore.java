/*
 * Reads and writes the app's opaque bytes held in AndiApplicationOpaqueData. setOpaqueData can
 * refuse data with AndiMaxAppDataSizeException, whose limit the model sets at 4096 plaintext
 * bytes.
 */
package com.evtetec.andi.models;

import com.evtetec.andi.exceptions.AndiMaxAppDataSizeException;
import com.evtetec.andi.exceptions.AndiStorageUnavailableException;

/**
 * Store of the application's opaque data.
 */
public interface IAndiApplicationOpaqueDataStore<C> extends IAndiStore<C, AndiApplicationOpaqueData> {

    byte[] getOpaqueData() throws AndiStorageUnavailableException;

    void setOpaqueData(byte[] data) throws AndiStorageUnavailableException, AndiMaxAppDataSizeException;
}
