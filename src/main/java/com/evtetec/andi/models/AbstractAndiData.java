/*
 * Base for persisted data models: holds a last-updated timestamp and a version meant for Gson,
 * plus a dirty flag that stores can check for unsaved changes. updateVersion,
 * updateLastUpdatedTimestamp and clear set the dirty flag; setLastUpdatedTimestamp does not.
 */
package com.evtetec.andi.models;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

abstract public class AbstractAndiData implements IAndiData
{
    final static public String JSON_FIELDNAME_LAST_UPDATED = "lastUpdated";

    @Expose
    @SerializedName("lastUpdatedTimestamp")
    private long lastUpdatedTimestamp;

    @Expose
    @SerializedName("version")
    private long version;

    private boolean isDirty;
    
    public AbstractAndiData()
    {
        lastUpdatedTimestamp = System.currentTimeMillis();
        // The version is fixed at 2 here and in updateVersion.
        version = 2L;
        isDirty = false;
    }

    @Override
    public long getVersion()
    {
        return version;
    }

    public void setLastUpdatedTimestamp(long ts)
    {
        lastUpdatedTimestamp = ts;
    }

    @Override
    public void updateVersion()
    {
        version = 2L;
        setIsDirty(true);
    }
    
    @Override
    public void setIsDirty(boolean dirtyFlag)
    {
        isDirty = dirtyFlag;
    }
    
    @Override
    public boolean getIsDirty()
    {
        return isDirty;
    }

    @Override
    public long getLastUpdatedTimestamp()
    {
        return lastUpdatedTimestamp;
    }

	@Override
	public void updateLastUpdatedTimestamp() {
		lastUpdatedTimestamp = System.currentTimeMillis();
		setIsDirty(true);
	}

	/**
	 * Orders two different ids, a null id first. compareTo falls back to this when two timestamps
	 * are equal.
	 */
	static int compareDifferentIds(String myId, String otherId)
	{
		// The shown callers test for equal ids first and treat two nulls as equal, so two nulls
		// never reach here.
		return myId == null ? -1 : (otherId == null ? 1 : myId.compareTo(otherId));
	}

	@Override
	public String toJsonString(Gson gson)
	{
		// Serializes the runtime subclass, since this is passed as the object; which fields appear
		// depends on how gson is configured.
		return gson.toJson(this);
	}
	
	@Override
	public void clear()
	{
		// Zero marks the data as never updated; it is not reset to the current time.
		lastUpdatedTimestamp = 0;
		setIsDirty(true);
	}

}
