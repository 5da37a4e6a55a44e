package com.evtetec.andi.context;

import android.content.Context;

import com.evtetec.andi.exceptions.AndiSystemUnavailableException;

/**
 * Used by the ANDI system to handle read-write for package data
 * */
public class AndiPackageCacheStorageContext extends AbstractAndiSharedPreferencesStorageContext implements IAndiPackageCacheStorageContext {

    public static final String DATA_KEY = "data";
    public static final int CONTEXT_ACCESS_PERMISSIONS = Context.MODE_PRIVATE;
    public static final String FILE_NAME = "package_cache";

    /**
     * Constructor.
     */
    public AndiPackageCacheStorageContext(AndiSystemContext andiSystemContext) throws AndiSystemUnavailableException {
        super(andiSystemContext);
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
     * Get filename.
     *
     * @return - String
     */
    @Override
    public String getFileName() {
        return FILE_NAME;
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
