package com.evtetec.andi.context;

import android.content.Context;
import android.content.pm.PackageManager;

import com.evtetec.andi.exceptions.AndiSystemUnavailableException;

/**
 * Used by the ANDI system to handle read-write for profile application opaque data
 * */
public class AndiUserOpaqueDataStorageContext extends AbstractAndiSharedPreferencesStorageContext implements IAndiUserOpaqueDataStorageContext {

    private static final String DATA_KEY = "data";
    private static final int CONTEXT_ACCESS_PERMISSIONS = Context.MODE_PRIVATE;
    private static final String FILENAME_SUFFIX = "_privateProfileData";

    private String andiUserId = "";

    /**
     * Constructor.
     */
    public AndiUserOpaqueDataStorageContext(AndiSystemContext andiSystemContext, String andiUserId) throws PackageManager.NameNotFoundException, AndiSystemUnavailableException {
        super(andiSystemContext);
        this.andiUserId = andiUserId;
    }

    /**
     * Get Andi user ID
     * @return The Andi user ID
     */
    @Override
    public String getAndiUserId() {
        return andiUserId;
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
     * Get filename based on the user ID.
     *
     * @return - String
     */
    @Override
    public String getFileName() {
        return andiUserId + FILENAME_SUFFIX;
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

}
