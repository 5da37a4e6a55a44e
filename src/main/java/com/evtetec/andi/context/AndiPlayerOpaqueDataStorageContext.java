package com.evtetec.andi.context;

import android.content.Context;

import com.evtetec.andi.exceptions.AndiSystemUnavailableException;

/**
 * Used by the ANDI system to handle read-write for opaque player data
 * */
public class AndiPlayerOpaqueDataStorageContext extends AbstractAndiSharedPreferencesStorageContext implements IAndiPlayerOpaqueDataStorageContext {

    private static final int CONTEXT_ACCESS_PERMISSIONS = Context.MODE_PRIVATE;
    private static final String DATA_KEY = "data";
    private static final String FILE_NAME = "andiPlayerData";

    /**
     * Constructor.
     */
    public AndiPlayerOpaqueDataStorageContext(AndiSystemContext andiPlayerContext) throws AndiSystemUnavailableException {
        super(andiPlayerContext);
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
