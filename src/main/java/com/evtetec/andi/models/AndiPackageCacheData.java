package com.evtetec.andi.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * This class stores (packageKey, AndiPackageCacheEntry) mappings.  In order
 * to avoid storing raw package names, the keys are package names digested into a MD5 hash format and base64 encoded
 * for json/scalar content purposes.
 * 
 *
 */
public class AndiPackageCacheData extends AbstractAndiData 
{
    /** Json member attributes **/
    @Expose
    @SerializedName(value="knownPackages")
    private Map<String,AndiPackageCacheEntry> knownPackages;

	public AndiPackageCacheData()
	{
		// Starts with an empty map. Instances parsed by Gson take the map from the JSON instead.
		knownPackages = new HashMap<String, AndiPackageCacheEntry>();
	}
	
    
    //-------------------------------------------------------------------------------------
    // Public methods
    //-------------------------------------------------------------------------------------
	
	public AndiPackageCacheEntry getPackageCacheEntry(String packageKey)
	{
		// Returns null for an unknown key. Setting an existing key replaces its entry.
		return this.knownPackages.get(packageKey);
	}

	public void setPackageCacheEntry(String packageKey, AndiPackageCacheEntry andiPackageCacheEntry)
	{
		this.knownPackages.put(packageKey, andiPackageCacheEntry);
	}
}
