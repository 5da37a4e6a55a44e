/*
 * Records what one registry scan saw of a package: its lastUpdateTime and whether it had an ANDI
 * provider. AndiRegistryCache skips a later scan of the package only when the time still matches
 * and hasAndiProvider is false, so both fields must be kept for that check to work.
 */
package com.evtetec.andi.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What a registry scan last saw of one installed package.
 */
public class AndiPackageCacheEntry
{
    /** Json member attributes **/
    @Expose
    @SerializedName("lastUpdateTime")
    private long lastUpdateTime;

    @Expose
    @SerializedName("hasAndiProvider")
    private boolean hasAndiProvider;

    public AndiPackageCacheEntry(long lastUpdateTime, boolean hasAndiProvider)
    {
        this.lastUpdateTime = lastUpdateTime;
        this.hasAndiProvider = hasAndiProvider;
    }

    public long getLastUpdateTime()
    {
        return lastUpdateTime;
    }

    public boolean hasAndiProvider()
    {
        return hasAndiProvider;
    }
}
