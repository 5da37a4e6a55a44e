package com.evtetec.andi.models;

import com.evtetec.andi.utils.AndiDeviceIdGenerator;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The core Andi device representation.
 * The purpose of this class is to track, and uniquely identify devices with their data, either on the platform service or on the device itself.
 * This makes it possible for us to allow many devices push information to a common location, and allow them to pull information locally,
 * and be able to distinguish the source of their data.
 * 
 * 
 *
 */
public class AndiDevice extends AbstractAndiData implements Comparable
{

    /** Json member attributes **/
    @Expose
    @SerializedName("deviceId")
    private String deviceId;
    
    @Expose
    @SerializedName("displayName")
    private String displayName;

    //-------------------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------------------
    
    /**
     * Default constructor creates a unique id using the device id generator utility
     */
    public AndiDevice()
    {
        // The generated id doubles as the display name.
        this(AndiDeviceIdGenerator.generate());
    }

    /**
     * Constructor which allows an ID to be assigned
     * @param deviceId
     */
    public AndiDevice(String deviceId)
    {
    	this.deviceId = deviceId;
    	this.displayName = deviceId;
    }

    /**
     * Constructor which allows an ID and display name to be assigned
     * @param deviceId
     * @param displayName
     */
    public AndiDevice(String deviceId, String displayName)
    {
    	this.deviceId = deviceId;
    	this.displayName = displayName;
    }

    //-------------------------------------------------------------------------------------
    // Public methods
    //-------------------------------------------------------------------------------------
    
    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public String getDeviceId() 
    {
        return deviceId;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }
    
    public String getDisplayName()
    {
        return displayName;
    }
    
    @Override
    public boolean equals(Object other) {
    	// Equality is by deviceId only; display name and timestamps are ignored. Null and other
    	// types are not equal.
    	if (!(other instanceof AndiDevice))
    		return false;
    	AndiDevice otherDevice = (AndiDevice)other;
		return sameDeviceId(otherDevice);
	}

	@Override
	public int hashCode()
	{
		// Matches equals: the device id alone.
		return deviceId == null ? 0 : deviceId.hashCode();
	}

	
	@Override
	public int compareTo(Object other) 
	{
		AndiDevice otherDevice = (AndiDevice)other;
		long otherTS = otherDevice.getLastUpdatedTimestamp();
		long myTS = this.getLastUpdatedTimestamp();
		// The same id gives 0. Otherwise the newer device sorts first: timestamps 200 against 100
		// give -1, so the device at 200 comes first. Equal timestamps fall back to the ids, so
		// both orders agree.
		return sameDeviceId(otherDevice) ? 0 : ( myTS != otherTS ? ( myTS > otherTS ? -1 : 1)
				: compareDifferentIds(this.getDeviceId(), otherDevice.getDeviceId()));
	}

	// Compares device ids by value, treating two null ids as equal
	private boolean sameDeviceId(AndiDevice otherDevice)
	{
		String myId = this.getDeviceId();
		String otherId = otherDevice.getDeviceId();
		// Two null ids count as the same device.
		return myId == null ? otherId == null : myId.equals(otherId);
	}
}
