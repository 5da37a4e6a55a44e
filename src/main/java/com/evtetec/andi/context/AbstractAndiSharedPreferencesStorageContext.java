package com.evtetec.andi.context;

import com.evtetec.andi.exceptions.AndiSystemUnavailableException;

/**
 * Abstract Andi read-write handler specifically for shared pref storage.
 * */
public abstract class AbstractAndiSharedPreferencesStorageContext extends AbstractAndiStorageContext implements IAndiSharedPreferencesStorageContext {

	/**
	 * Constructor.
	 */
	public AbstractAndiSharedPreferencesStorageContext(AndiSystemContext callingContext) throws AndiSystemUnavailableException {
		super(callingContext);
	}
}
