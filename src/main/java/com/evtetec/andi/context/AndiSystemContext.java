package com.evtetec.andi.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;

/**
 * Wraps the OS context together with Gson and the package name.
 */
public class AndiSystemContext implements IAndiSystemContext {

	private Context osContext;

	private String javaPackageName;

    private Gson gson;

    protected boolean isLoggingEnabled;

    /**
     * Constructor for AndiSystemContext
     *
     * @param osContext Android context system (required)
     */
	public AndiSystemContext(Context osContext, Gson gson) {
        this(osContext, gson,  osContext.getApplicationInfo().packageName);
    }

	/**
	 * Constructor to add custom java package name
	 *
	 * @param osContext Android context system (required)
	 * @param javaPackageName Custom package name override
	 */
	public AndiSystemContext(Context osContext, Gson gson, String javaPackageName) {
        this.osContext = osContext;
        this.gson = gson;
		this.javaPackageName = javaPackageName;
	}

    /**
     * Duplicate constructor
     *
     * @param callingContext AndiSystemContext
     */
	public AndiSystemContext(AndiSystemContext callingContext) {
		this.osContext = callingContext.getOSContext();
        this.gson = callingContext.getGson();
        this.javaPackageName = callingContext.getPackageName();
	}

    /**
     * Get app "context"
     *
     * @return returns native app context
     */
	@Override
	public Context getOSContext() {
		return osContext;
	}

    /**
     * Pass through to native app for this
     *
     * @return  PackageManager
     */
	@SuppressWarnings("unused")
	public PackageManager getPackageManager() {
		return osContext.getPackageManager();
	}

    /**
     * Pass through to native app for this
     *
     * @return pInfo PackageInfo
     * */
	@SuppressWarnings("unused")
	public PackageInfo getPackageInfo() throws PackageManager.NameNotFoundException {
		PackageManager pm = getPackageManager();
		return pm.getPackageInfo(javaPackageName, PackageManager.GET_META_DATA);
	}

    /**
     * Get the java package name
     *
     * @return String
     * */
	@Override
	public String getPackageName() {
		return javaPackageName;
	}

    /**
     * Get gson for json <-> object conversions
     *
     * @return - Gson
     */
    @Override
    public Gson getGson() {
        return gson;
    }

    /**
     * Get shared preferences
     *
     * @param name String
     * @param mode int
     *
     * @return - SharedPreferences
     */
    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        return getOSContext().getSharedPreferences(name, mode);
    }

    @Override
    public AndiSystemContext getAndiSystemContext() {
        return this;
    }
}
