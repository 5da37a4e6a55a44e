/*
 * Persists a map from hashed package names to cache entries through SharedPreferencesBackend.
 * Package names are never used as keys directly: createKeyFromPackageName turns each into a Base64
 * MD5 digest, and both the getter and the setter go through it, so they agree on keys. Both
 * swallow storage failures, and the setter changes only the loaded data without calling save.
 */
package com.evtetec.andi.models;

import android.content.pm.PackageManager;
import android.util.Base64;

import com.evtetec.andi.context.IAndiPackageCacheStorageContext;
import com.evtetec.andi.exceptions.AndiStorageUnavailableException;
import com.evtetec.andi.utils.Logger;
import com.google.gson.JsonSyntaxException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AndiPackageCacheStore extends SharedPreferencesBackend<IAndiPackageCacheStorageContext, AndiPackageCacheData> implements IAndiPackageCacheStore<IAndiPackageCacheStorageContext>
{
	/**
	 * One digest object serves every key computation; MessageDigest keeps state between update and
	 * digest, so keys must not be computed concurrently.
	 */
	MessageDigest messageDigester;
	
	//-------------------------------------------------------------------------------------
	// Constructors
	//-------------------------------------------------------------------------------------
	
	public AndiPackageCacheStore(IAndiPackageCacheStorageContext storageContext) throws AndiStorageUnavailableException, PackageManager.NameNotFoundException 
	{
		super(storageContext);
		
		try 
		{
			// If no provider offers MD5, construction fails with AndiStorageUnavailableException
			// wrapping the cause.
			messageDigester = MessageDigest.getInstance("MD5");
		} 
		catch (NoSuchAlgorithmException e) 
		{
			e.printStackTrace();
			throw new AndiStorageUnavailableException(e);
		}
	}
	
	/**
	 * Empty, so any setup in the parent's initialize does not run for this store.
	 */
	@Override
	public void initialize(IAndiPackageCacheStorageContext storageContext) throws AndiStorageUnavailableException
	{
			
	}
	
	//-------------------------------------------------------------------------------------
	// Public methods
	//-------------------------------------------------------------------------------------

	@Override
	public AndiPackageCacheData createDataInstance() {
		return new AndiPackageCacheData();
	}

	@Override
	public AndiPackageCacheData createDataInstanceFromJson(String json) throws AndiStorageUnavailableException 
	{
		try 
		{
			return this.getDataMarshaller().fromJson(json, AndiPackageCacheData.class);
		} 
		catch (JsonSyntaxException e) 
		{
			Logger.loge(e.getMessage());				
			throw new AndiStorageUnavailableException();
		}
	}

	public String createKeyFromPackageName(String packageName)
	{
		// Clears any leftover input so each key depends only on this name.
		messageDigester.reset();
		// getBytes uses the platform default charset, so keys stay stable only while that charset
		// does.
		messageDigester.update(packageName.getBytes());
		// MD5 gives 16 bytes, which Base64 writes as 24 characters ending in two padding signs;
		// NO_WRAP keeps a newline out of the key.
		return Base64.encodeToString(messageDigester.digest(), Base64.NO_WRAP);
	}
	//-------------------------------------------------------------------------------------
	// IAndiPackageCacheStore / Public API
	//-------------------------------------------------------------------------------------

	@Override
	public AndiPackageCacheEntry getAndiPackageCacheEntry(String packageName) 
	{
		AndiPackageCacheEntry packageCacheEntry;
		try
		{
			// A name never stored gives null, the same as a storage failure, so callers cannot
			// tell them apart.
			packageCacheEntry = this.getData().getPackageCacheEntry(this.createKeyFromPackageName(packageName));
		}
		catch (AndiStorageUnavailableException e) 
		{
			e.printStackTrace();
			packageCacheEntry = null;
		}
		return packageCacheEntry;
	}

	@Override
	public void setAndiPackageCacheEntry(String packageName, AndiPackageCacheEntry andiPackageCacheEntry) 
	{
		try
		{
			// The entry goes into the loaded map only and reaches storage on a later save; a
			// storage failure is ignored.
			this.getData().setPackageCacheEntry(this.createKeyFromPackageName(packageName), andiPackageCacheEntry);
		}
		catch (AndiStorageUnavailableException e) 
		{
		}
	}

}
