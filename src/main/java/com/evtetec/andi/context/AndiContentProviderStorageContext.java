package com.evtetec.andi.context;

import com.evtetec.andi.exceptions.AndiSystemUnavailableException;

/**
 * Andi read-write handler specifically for providing external (to ANDI)
 * access to the encrypted shared preferences stored on device.
 * */
public class AndiContentProviderStorageContext extends AbstractAndiStorageContext implements IAndiContentProviderStorageContext  {

    /**
     * Constructor.
     *
     * @param callingContext - AndiSystemContext
     * @throws AndiSystemUnavailableException
     */
    public AndiContentProviderStorageContext(AndiSystemContext callingContext) throws AndiSystemUnavailableException {
        super(callingContext);
    }
}
