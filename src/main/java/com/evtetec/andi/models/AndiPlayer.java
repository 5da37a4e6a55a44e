/*
 * Player identity model holding an id and a secret marked for Gson, plus a reference to the
 * opaque-data store that persists it. The autoCreate constructor fills both values from
 * generators, and each setter marks the object dirty.
 */
package com.evtetec.andi.models;

import com.evtetec.andi.exceptions.AndiStorageUnavailableException;
import com.evtetec.andi.utils.AndiPlayerIdGenerator;
import com.evtetec.andi.utils.AndiPlayerSecGenerator;
import com.google.gson.annotations.Expose;

public class AndiPlayer extends AbstractAndiData
{
	@Expose
    private String andiPlayerId;

    @Expose
    private String andiPlayerSec;
    
	/**
	 * Set only by the store constructor; the other constructor leaves it null.
	 */
	private AndiPlayerOpaqueDataStore andiPlayerOpaqueDataStore;
    
    public AndiPlayer(IAndiPlayerOpaqueDataStore andiPlayerOpaqueDataStore)
	{
		// The cast throws ClassCastException for any other IAndiPlayerOpaqueDataStore
		// implementation.
		this.andiPlayerOpaqueDataStore = (AndiPlayerOpaqueDataStore)andiPlayerOpaqueDataStore;
	}
	
	public AndiPlayer(boolean autoCreate)
	{
		if (autoCreate)
		{
		    andiPlayerId = AndiPlayerIdGenerator.generate();
		    andiPlayerSec = AndiPlayerSecGenerator.generate();
		    setIsDirty(true);
		}
	}

	public String getAndiPlayerId()
	{
		return andiPlayerId;
	}

	public void setAndiPlayerId(String andiPlayerId) 
	{
		this.andiPlayerId = andiPlayerId;
	    setIsDirty(true);
	}
	
	public String getAndiPlayerSec() 
	{
		return andiPlayerSec;
	}

	public void setAndiPlayerSec(String andiPlayerSec)
	{
		this.andiPlayerSec = andiPlayerSec;
		setIsDirty(true);	
	}
	
    /**
     * The dirty flag clears only after the store's save returns; if save throws, the flag stays
     * set.
     */
    private void save() throws AndiStorageUnavailableException
    {
        andiPlayerOpaqueDataStore.save();
        this.setIsDirty(false);
    }
}
