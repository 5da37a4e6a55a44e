package com.evtetec.andi.context;

import android.content.Context;

import com.evtetec.andi.exceptions.AndiSystemUnavailableException;

/**
 * Used by the ANDI system to handle read-write for profile data
 * */
public class AndiProfileOpaqueDataStorageContext extends AbstractAndiSharedPreferencesStorageContext implements IAndiProfileOpaqueDataStorageContext {

    public static final String PROFILE_PREFIX = "profile_";
    public static final String DATA_KEY = "data";
    public static final int CONTEXT_ACCESS_PERMISSIONS = Context.MODE_PRIVATE;

    private String andiProfileId;

    /**
     * Constructor.
     */
    public AndiProfileOpaqueDataStorageContext(AndiSystemContext andiSystemContext, String andiProfileId) throws AndiSystemUnavailableException {
        super(andiSystemContext);
        this.andiProfileId = andiProfileId;
    }

    /**
     * Get data key
     *
     * @return - String
     */
    @Override
    public String getDataKey() {
        return DATA_KEY;
    }

    /**
     * Get filename based on the profile ID.
     *
     * @return - String
     */
    @Override
    public String getFileName() {
        return PROFILE_PREFIX + andiProfileId;
    }

    /**
     * Get the context access permissions required (MODE_PRIVATE)
     *
     * @return - int
     */
    @Override
    public int getContextAccessPermissions() {
        return CONTEXT_ACCESS_PERMISSIONS;
    }

    /**
     * Get ANDI profile ID
     * @return The ANDI profile ID
     */
    @Override
    public String getAndiProfileId() {
        return andiProfileId;
    }

    /**
     * Set the Andi profile ID
     * @param andiProfileId The Andi profile ID
     */
    @Override
    public void setAndiProfileId(String andiProfileId) {
        this.andiProfileId = andiProfileId;
    }
}
