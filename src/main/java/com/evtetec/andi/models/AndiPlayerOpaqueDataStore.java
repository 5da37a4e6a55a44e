/*
 * Stores a player's id and secret as JSON inside an encrypted opaque blob kept through
 * SharedPreferencesBackend. getAndiPlayer is the central path: it decrypts the blob, parses an
 * AndiPlayer, fills a missing id or secret from the generators, writes the player back as JSON
 * bytes and saves. The id and secret getters and setters go through getAndiPlayer, so each call
 * also rewrites and saves the blob; the setters then write and save again with the new value.
 */
package com.evtetec.andi.models;

import com.evtetec.andi.context.IAndiPlayerOpaqueDataStorageContext;
import com.evtetec.andi.exceptions.AndiEncryptionModuleUnavailableException;
import com.evtetec.andi.exceptions.AndiMaxAppDataSizeException;
import com.evtetec.andi.exceptions.AndiStorageUnavailableException;
import com.evtetec.andi.utils.AndiPlayerIdGenerator;
import com.evtetec.andi.utils.AndiPlayerSecGenerator;
import com.evtetec.andi.utils.Logger;
import com.google.gson.JsonSyntaxException;

public class AndiPlayerOpaqueDataStore extends SharedPreferencesBackend<IAndiPlayerOpaqueDataStorageContext, AndiPlayerOpaqueData> implements IAndiPlayerOpaqueDataStore<IAndiPlayerOpaqueDataStorageContext>
{
	//-------------------------------------------------------------------------------------
	// Constructors
	//-------------------------------------------------------------------------------------

	public AndiPlayerOpaqueDataStore(IAndiPlayerOpaqueDataStorageContext storageContext) throws AndiStorageUnavailableException
	{
		super(storageContext);
	}

	//-------------------------------------------------------------------------------------
	// Public methods
	//-------------------------------------------------------------------------------------

	@Override
	public AndiPlayerOpaqueData createDataInstance() {
		return new AndiPlayerOpaqueData(this.getStorageContext().getEncryptionModule());
	}

	@Override
	public AndiPlayerOpaqueData createDataInstanceFromJson(String json) throws AndiStorageUnavailableException 
	{
		try 
		{
			AndiPlayerOpaqueData andiPlayerOpaqueData = this.getDataMarshaller().fromJson(json, AndiPlayerOpaqueData.class);
			// JSON without maxSize parses as 0, and 0 is reset to 4096.
			if ( andiPlayerOpaqueData.getMaxDataSize() == 0 )
				andiPlayerOpaqueData.setMaxDataSize(AndiPlayerOpaqueData.MAX_DATA_SIZE);
			// Attaches the context's current module, which later getData and setData calls use.
			andiPlayerOpaqueData.setEncryptionModule(this.getStorageContext().getEncryptionModule());
			return andiPlayerOpaqueData;
		} 
		catch (JsonSyntaxException e) 
		{
			Logger.loge(e.getMessage());				
			// The parse error is only logged; the thrown exception carries no cause.
			throw new AndiStorageUnavailableException();
		}
	}
        
 	@Override
	public byte[] getOpaqueData() throws AndiStorageUnavailableException 
	{
		try 
		{
			// Empty stored data returns an empty array without decrypting.
			return this.getData().getData();
		} 
		catch (AndiEncryptionModuleUnavailableException e) 
		{
			e.printStackTrace();
			throw new AndiStorageUnavailableException(e);
		}
	}

	@Override
	public void setOpaqueData(byte[] data) throws AndiStorageUnavailableException, AndiMaxAppDataSizeException 
	{
		try 
		{
			this.getData().setData(data);
			// Saves only after a successful encrypt; oversize data throws first and nothing is
			// saved.
			this.save();				
		} 
		catch (AndiEncryptionModuleUnavailableException e) 
		{
			e.printStackTrace();			
			throw new AndiStorageUnavailableException(e);
		}
	}

	//-------------------------------------------------------------------------------------
	// Public methods
	//-------------------------------------------------------------------------------------

	@Override
	public void setAndiPlayerOpaqueData(AndiPlayer andiPlayer)	throws AndiStorageUnavailableException, AndiMaxAppDataSizeException 
	{
		// Encodes with getBytes in the default charset; getExistingAndiPlayer decodes with new
		// String in the same charset, so the two stay paired.
		setOpaqueData(andiPlayer.toJsonString(this.getStorageContext().getGson()).getBytes());						
	}

	public AndiPlayer getExistingAndiPlayer() throws AndiStorageUnavailableException
	{
		// On a store with nothing written yet the blob is empty, and Gson returns null for empty
		// input.
		String json = new String(this.getOpaqueData());
		return this.getDataMarshaller().fromJson(json, AndiPlayer.class);
	}

	@Override
	public AndiPlayer getAndiPlayer() throws AndiStorageUnavailableException, AndiMaxAppDataSizeException 
	{
		AndiPlayer andiPlayer = getExistingAndiPlayer();
		// Null means nothing stored yet, so a player with a fresh id and secret is made.
		if ( andiPlayer == null )
		{
			andiPlayer = new AndiPlayer(true);
		}
		else
		{
			String playerId = andiPlayer.getAndiPlayerId();
			String playerSec = andiPlayer.getAndiPlayerSec();
			// Setting an existing value back still marks the player dirty; only a null is replaced
			// by a generated value.
			if ( playerId == null )
				andiPlayer.setAndiPlayerId(AndiPlayerIdGenerator.generate());
			else
				andiPlayer.setAndiPlayerId(playerId);
			if ( playerSec == null )
				andiPlayer.setAndiPlayerSec(AndiPlayerSecGenerator.generate());
			else
				andiPlayer.setAndiPlayerSec(playerSec);
		}
		// Writes the player back even when nothing changed, so every read also re-encrypts;
		// setOpaqueData saves, and the next line saves again.
		this.setAndiPlayerOpaqueData(andiPlayer);
		this.save();
		return andiPlayer;
	}

	@Override
	public String getPlayerId() throws AndiStorageUnavailableException,	AndiMaxAppDataSizeException 
	{
		// The call may generate and persist missing values before returning the id.
		return getAndiPlayer().getAndiPlayerId();
	}

	@Override
	public String getPlayerSec() throws AndiStorageUnavailableException, AndiMaxAppDataSizeException 
	{
		return getAndiPlayer().getAndiPlayerSec();
	}

	@Override
	public void setPlayerId(String playerId) throws AndiStorageUnavailableException, AndiMaxAppDataSizeException 
	{
		// Loads the player, creating and saving one if needed, before the new id is applied and
		// written.
		AndiPlayer andiPlayer = getAndiPlayer();
		andiPlayer.setAndiPlayerId(playerId);
		setAndiPlayerOpaqueData(andiPlayer);
		this.save();
	}

	@Override
	public void setPlayerSec(String playerSec) throws AndiStorageUnavailableException, AndiMaxAppDataSizeException 
	{
		AndiPlayer andiPlayer = getAndiPlayer();
		andiPlayer.setAndiPlayerSec(playerSec);
		setAndiPlayerOpaqueData(andiPlayer);
		this.save();
	}
}
