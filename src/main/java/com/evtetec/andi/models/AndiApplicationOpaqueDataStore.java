/*
 * Persists an application's opaque byte blob through the inherited SharedPreferencesBackend
 * getData, getDataMarshaller and save. Data instances, whether new or parsed from JSON, get the
 * storage context's encryption module. getOpaqueData decrypts through the loaded data, and
 * setOpaqueData encrypts and then saves. Encryption failures surface as
 * AndiStorageUnavailableException.
 */
package com.evtetec.andi.models;

import android.content.pm.PackageManager;

import com.evtetec.andi.context.IAndiApplicationOpaqueDataStorageContext;
import com.evtetec.andi.exceptions.AndiEncryptionModuleUnavailableException;
import com.evtetec.andi.exceptions.AndiMaxAppDataSizeException;
import com.evtetec.andi.exceptions.AndiStorageUnavailableException;
import com.evtetec.andi.utils.Logger;
import com.google.gson.JsonSyntaxException;

public class AndiApplicationOpaqueDataStore extends SharedPreferencesBackend<IAndiApplicationOpaqueDataStorageContext, AndiApplicationOpaqueData> implements IAndiApplicationOpaqueDataStore<IAndiApplicationOpaqueDataStorageContext>
{
	//-------------------------------------------------------------------------------------
	// Constructors
	//-------------------------------------------------------------------------------------

	public AndiApplicationOpaqueDataStore(IAndiApplicationOpaqueDataStorageContext storageContext) throws AndiStorageUnavailableException, PackageManager.NameNotFoundException 
	{
		super(storageContext);
	}

	//-------------------------------------------------------------------------------------
	// Public methods
	//-------------------------------------------------------------------------------------

	@Override
	public AndiApplicationOpaqueData createDataInstance() {
		return new AndiApplicationOpaqueData(this.getStorageContext().getEncryptionModule());
	}

	@Override
	public AndiApplicationOpaqueData createDataInstanceFromJson(String json) throws AndiStorageUnavailableException 
	{
		try 
		{
			AndiApplicationOpaqueData andiApplicationOpaqueData = this.getDataMarshaller().fromJson(json, AndiApplicationOpaqueData.class);
			// Attaches the context's current module to the parsed instance; its getData and
			// setData use it to decrypt and encrypt.
			andiApplicationOpaqueData.setEncryptionModule(this.getStorageContext().getEncryptionModule());
			return andiApplicationOpaqueData;
		} 
		catch (JsonSyntaxException e) 
		{
			Logger.loge(e.getMessage());				
			// The parse error is only logged; the thrown exception carries no cause, so the JSON
			// detail survives only in the log.
			throw new AndiStorageUnavailableException();
		}
	}

	//-------------------------------------------------------------------------------------
	// IAndiApplicationOpaqueDataStore / Public API
	//-------------------------------------------------------------------------------------

	@Override
	public byte[] getOpaqueData() throws AndiStorageUnavailableException 
	{
		try 
		{
			// Returns the decrypted bytes; an empty stored array comes back as is, without
			// decrypting.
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
			// Data longer than the maximum throws AndiMaxAppDataSizeException before any
			// encryption, and nothing is saved.
			this.getData().setData(data);
			// Saving only after setData succeeds keeps a rejected or failed write out of storage.
			this.save();		
		} 
		catch (AndiEncryptionModuleUnavailableException e) 
		{
			e.printStackTrace();			
			throw new AndiStorageUnavailableException(e);
		}
	}
}
