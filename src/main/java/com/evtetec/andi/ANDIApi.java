/*
 * Declares the calls an app makes on ANDI: storing and removing app data, setting and reading the
 * player id and secret, reading identifiers and their hashes, reading or wiping the registry, and
 * reporting or rebuilding the registry cache. Five calls declare no checked exception:
 * setAndiCallback, version, getPackageName, getCacheStats and rebuildRegistryCache.
 */
package com.evtetec.andi;

import com.evtetec.andi.exceptions.AndiMaxAppDataSizeException;
import com.evtetec.andi.exceptions.AndiSystemUnavailableException;
import com.evtetec.andi.models.AppStatus;

/**
 * The public calls of ANDI, as returned by ANDI.createInstance and ANDI.getInstance.
 */
public interface ANDIApi {

    void setAndiCallback(AndiCallback callback);

    /**
     * The tests expect up to 4096 bytes to be kept, and one byte more to raise
     * AndiMaxAppDataSizeException while leaving the previous value readable.
     */
    void setAppData(String appData) throws AndiMaxAppDataSizeException, AndiSystemUnavailableException;

    void removeAppData() throws AndiSystemUnavailableException;

    /**
     * The tests expect an empty string here until lazy init has finished.
     */
    String andid() throws AndiSystemUnavailableException;

    String andiu() throws AndiSystemUnavailableException;

    String andiuHash() throws AndiSystemUnavailableException;

    /**
     * The tests expect andiuHash() to equal hashMe(andiu()) once lazy init is done.
     */
    String hashMe(String data) throws AndiSystemUnavailableException;

    String appData() throws AndiSystemUnavailableException;

    String version();

    String dandi() throws AndiSystemUnavailableException;

    void setPlayerSec(String playerSec) throws AndiSystemUnavailableException;

    void setPlayerID(String toPlayerId) throws AndiSystemUnavailableException;

    String playerID() throws AndiSystemUnavailableException;

    String playerSec() throws AndiSystemUnavailableException;

    String getRegistryAsJson() throws AndiSystemUnavailableException;

    AppStatus[] apps() throws AndiSystemUnavailableException;

    void wipeRegistry() throws AndiSystemUnavailableException;

    String getPackageName();

    String getCacheStats();

    void rebuildRegistryCache();
}
