package com.evtetec.andi.context;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.evtetec.andi.exceptions.AndiSystemUnavailableException;

/**
 * Used by the ANDI system to handle read-write for registry data
 * */
public class AndiRegistryStorageContext extends AbstractAndiSharedPreferencesStorageContext implements IAndiRegistryStorageContext {

    public static final String DATA_KEY = "data";
    public static final int CONTEXT_ACCESS_PERMISSIONS = Context.MODE_WORLD_READABLE;
    public static final String FILE_NAME = "andiRegistryData";

    private AndiApplicationOpaqueDataStorageContext andiApplicationStorageContext;
    private Integer versionCode = 2;

    /**
     * Constructor.
     */
    public AndiRegistryStorageContext(AndiSystemContext andiSystemContext) throws PackageManager.NameNotFoundException, AndiSystemUnavailableException {
        super(andiSystemContext);
        andiApplicationStorageContext = new AndiApplicationOpaqueDataStorageContext(andiSystemContext);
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
     * Get filename based on device info.
     *
     * @return - String
     */
    @Override
    public String getFileName() {
        String fileName;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            fileName = andiApplicationStorageContext.getPackageName() + "_" + FILE_NAME;
        }else{
            fileName = FILE_NAME;
        }
        return (fileName + getSuffix()).trim();
    }

    public String getSuffix(){
        return versionCode == 1 ? "":"-"+"v"+versionCode;
    }

    /**
     * Set the version code
     *
     * @param vCode - Integer
     */
    public void setVersionCode(Integer vCode){
        versionCode = vCode;
    }

    /**
     * Get the context access permissions required (MODE_WORLD_READABLE)
     *
     * @return - int
     */
    @Override
    public int getContextAccessPermissions() {
        return CONTEXT_ACCESS_PERMISSIONS;
    }
}
