/*
 * Stores an AndiPlayer's id and secret in AndiPlayerOpaqueData. They can be reached either as raw
 * opaque bytes or as the player and its two fields. Every call can throw
 * AndiStorageUnavailableException. All calls except getOpaqueData also declare
 * AndiMaxAppDataSizeException, and this includes the getters, so callers must handle it even when
 * only reading.
 */
package com.evtetec.andi.models;

import com.evtetec.andi.exceptions.AndiMaxAppDataSizeException;
import com.evtetec.andi.exceptions.AndiStorageUnavailableException;

/**
 * Store of the player id and secret, kept as opaque data.
 */
public interface IAndiPlayerOpaqueDataStore<C> extends IAndiStore<C, AndiPlayerOpaqueData> {

    byte[] getOpaqueData() throws AndiStorageUnavailableException;

    void setOpaqueData(byte[] data) throws AndiStorageUnavailableException, AndiMaxAppDataSizeException;

    void setAndiPlayerOpaqueData(AndiPlayer andiPlayer) throws AndiStorageUnavailableException, AndiMaxAppDataSizeException;

    AndiPlayer getAndiPlayer() throws AndiStorageUnavailableException, AndiMaxAppDataSizeException;

    String getPlayerId() throws AndiStorageUnavailableException, AndiMaxAppDataSizeException;

    String getPlayerSec() throws AndiStorageUnavailableException, AndiMaxAppDataSizeException;

    void setPlayerId(String playerId) throws AndiStorageUnavailableException, AndiMaxAppDataSizeException;

    void setPlayerSec(String playerSec) throws AndiStorageUnavailableException, AndiMaxAppDataSizeException;
}
