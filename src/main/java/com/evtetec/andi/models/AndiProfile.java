package com.evtetec.andi.models;

import com.evtetec.andi.utils.AndiProfileIdGenerator;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * AndiProfile - the base profile Id class
 * 
 *
 */
public class AndiProfile extends AbstractAndiData implements Comparable
{
    /** Json member attributes **/
    @Expose
    @SerializedName("andiProfileId")
    private String andiProfileId = AndiProfileIdGenerator.generate();

    @Expose
    @SerializedName("displayName")
    private String displayName;
    
    //-------------------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------------------
    
    /**
     * Constructor using a generated profile id
     */
    public AndiProfile()
    {
    	// The field initializer has already generated andiProfileId, so the display name defaults
    	// to that generated id.
    	super();
        displayName = andiProfileId;
        setIsDirty(true);
    }

    /**
     * Copy Constructor
     */
    public AndiProfile(AndiProfile other)
    {
    	// Copies only the id and display name. The timestamp and version come from the implicit
    	// super(): the current time and version 2.
    	this.displayName = other.getDisplayName();
    	this.andiProfileId = other.getAndiProfileId();
    	setIsDirty(true);
    }

    /**
     * Constructor
     * @param andiProfileId
     */
    public AndiProfile(String andiProfileId)
    {
    	super();
    	// A supplied id replaces the one the field initializer generated. The display name
    	// defaults to the same id.
    	this.andiProfileId = andiProfileId;
    	this.displayName = andiProfileId;
    	setIsDirty(true);
    }
    
    public AndiProfile(String andiProfileId, String displayName)
    {
    	this.andiProfileId = andiProfileId;
    	this.displayName = displayName;
    	setIsDirty(true);
    }

    /**
     * Constructor
     * @param andiProfileId
     * @param displayName
     * @param andiPlayerId
     * @param andiPlayerSec
     */
    public AndiProfile(String andiProfileId, String displayName, String andiPlayerId, String andiPlayerSec)
    {
    	super();
    	this.andiProfileId = andiProfileId;
    	this.displayName = displayName;
    	setIsDirty(true);
    }

    //-------------------------------------------------------------------------------------
    // Public methods
    //-------------------------------------------------------------------------------------
    
    public String getAndiProfileId() 
    {
        return andiProfileId;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
        setIsDirty(true);
    }
    
    public String getDisplayName()
    {
        return displayName;
    }

    @Override
	public boolean equals(Object another) {		
		// Equality is by profile id only. Null and other types are not equal.
		if (!(another instanceof AndiProfile))
			return false;
		AndiProfile otherProfile = (AndiProfile)another;
		return sameProfileId(otherProfile);
	}

	@Override
	public int hashCode() {
		// Matches equals: the profile id alone.
		return andiProfileId == null ? 0 : andiProfileId.hashCode();
	}

	@Override
	public int compareTo(Object another) {
		AndiProfile otherProfile = (AndiProfile)another;
		long otherTS = otherProfile.getLastUpdatedTimestamp();
		long myTS = this.getLastUpdatedTimestamp();
		// The same id gives 0. Otherwise the newer profile sorts first: timestamps 500 against 300
		// give -1. Equal timestamps fall back to the ids, so both orders agree.
		return sameProfileId(otherProfile) ? 0 : ( myTS != otherTS ? ( myTS > otherTS ? -1 : 1)
				: compareDifferentIds(this.getAndiProfileId(), otherProfile.getAndiProfileId()));
	}

	// Compares profile ids by value, treating two null ids as equal
	private boolean sameProfileId(AndiProfile otherProfile)
	{
		String myId = this.getAndiProfileId();
		String otherId = otherProfile.getAndiProfileId();
		return myId == null ? otherId == null : myId.equals(otherId);
	}
}
