/*
 * Content-provider backed store for a single AndiRegistry. When no registry exists yet,
 * createDataInstance builds one from the cache's device and most recent user, or from blank ones;
 * a stored registry is read back from JSON and linked to this store again. Dirtiness is checked
 * first on the backend and then on the registry itself. hardReset clears the backend and the cache
 * before saving, and getAppStatuses joins the cache's statuses with one entry for this package.
 */
package com.evtetec.andi.models;

import android.content.pm.PackageManager;
import android.util.Log;

import com.evtetec.andi.context.IAndiContentProviderStorageContext;
import com.evtetec.andi.exceptions.AndiDeviceNotFoundException;
import com.evtetec.andi.exceptions.AndiInvalidAndiUserException;
import com.evtetec.andi.exceptions.AndiInvalidProfileIdException;
import com.evtetec.andi.exceptions.AndiLastActiveUserNotFoundException;
import com.evtetec.andi.exceptions.AndiRegistryNotFoundException;
import com.evtetec.andi.exceptions.AndiStorageUnavailableException;
import com.evtetec.andi.exceptions.AndiSystemUnavailableException;
import com.evtetec.andi.utils.Logger;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class AndiRegistryStore extends ContentProviderBackend<IAndiContentProviderStorageContext, AndiRegistry> implements  IAndiRegistryStore<IAndiContentProviderStorageContext> {



    /**
     * Source of the device, the most recent user and other apps' statuses, and cleared on
     * hardReset.
     */
    private AndiRegistryCache andiRegistryCache;

    public AndiRegistryStore(final IAndiContentProviderStorageContext andiContentProviderStorageContext, AndiRegistryCache andiRegistryCache)
            throws AndiStorageUnavailableException, PackageManager.NameNotFoundException, AndiInvalidAndiUserException, AndiRegistryNotFoundException, AndiInvalidProfileIdException {
        super(andiContentProviderStorageContext);
        this.andiRegistryCache = andiRegistryCache;
    }

    @Override
    public AndiRegistry createDataInstance() throws AndiSystemUnavailableException {
        Log.d("andi", "AndiRegistryStore:createDataInstance() called");

        AndiDevice andiDevice;
        AndiUser mostRecentAndiUser;

        try {
            // On a device seen before, the cached device is reused, so its data carries over into
            // the new registry.
            andiDevice = this.andiRegistryCache.findDevice();
        } catch (AndiDeviceNotFoundException e) {
            // when we install on a new device there is no "device id" yet
            andiDevice = new AndiDevice();
        }

        try {


            // Seeds the new registry's first user; when the cache has no recent user a blank
            // AndiUser is used instead.
            mostRecentAndiUser = andiRegistryCache.getMostRecentAndiUser();
        } catch (AndiLastActiveUserNotFoundException e) {
            mostRecentAndiUser = new AndiUser();
        }

        AndiRegistry result = new AndiRegistry(this, andiDevice, mostRecentAndiUser);

        // The constructor has already added a user when none was active; this check adds a blank
        // one only if that still left no last active user.
        try {
            Log.d("andi", "AndiRegistryStore:createDataInstance() sanity check");
            result.getLastActiveAndiUser();
        } catch (AndiLastActiveUserNotFoundException e) {
            result.addNewAndiUser();
        }

        return result;
    }

    @Override
    public boolean getIsDirty() {
        // A dirty backend answers at once, without loading the registry.
        boolean result = super.getIsDirty();
        if (result) {
            return result;
        } else {
            try {
                return getData().getIsDirty();

            } catch (AndiStorageUnavailableException e) {
                e.printStackTrace();
                // A storage failure is reported as not dirty rather than passed on.
                return false;
            }
        }
    }

    @Override
    public AndiRegistry createDataInstanceFromJson(String jsonString) throws AndiStorageUnavailableException {
        try {
            AndiRegistry result = getDataMarshaller().fromJson(jsonString, AndiRegistry.class);
            // The store field is left out of the JSON, so the link to this store is put back by
            // hand.
            result.setRegistryStore(this);
            return result;
        } catch (JsonSyntaxException e) {
            // Malformed JSON is logged and turned into a storage-unavailable error, so callers see
            // a single failure type.
            Logger.loge(e.getMessage());
            throw new AndiStorageUnavailableException();
        }
    }

    @Override
    public AndiRegistry getMyRegistry() throws AndiStorageUnavailableException, AndiRegistryNotFoundException {
        return getData();
    }

    @Override
    public void hardReset() throws AndiStorageUnavailableException {
        super.hardReset();
        this.andiRegistryCache.clear();
        // Marked dirty and then saved, so the reset state is written out straight away.
        this.setIsDirty(true);
        save();
    }

    @Override
    public String getPackageName() {
        return getStorageContext().getOSContext().getPackageName();
    }

    @Override
    public AndiDevice getAndiDevice() throws AndiStorageUnavailableException, AndiDeviceNotFoundException {
        return this.getData().getDevice();
    }

    @Override
    public List<AppStatus> getAppStatuses() throws AndiSystemUnavailableException {

        List<AppStatus> result = andiRegistryCache.getAppStatuses();

        try {
            // This package's own entry uses the registry's last-updated timestamp; both lookup
            // failures are wrapped as a system-unavailable error.
            result.add(AppStatus.of(getPackageName(), getMyRegistry().getLastUpdatedTimestamp()));
        } catch (AndiStorageUnavailableException e) {
            throw new AndiSystemUnavailableException(e);
        } catch (AndiRegistryNotFoundException e) {
            throw new AndiSystemUnavailableException(e);
        }

        return result;
    }

    @Override
    public String getRegistryAsJson() throws AndiSystemUnavailableException {
        try {
            // Serialized with the storage context's Gson instance.
            return this.getData().toJsonString(getStorageContext().getGson());
        } catch (AndiStorageUnavailableException e) {
            e.printStackTrace();
            throw new AndiSystemUnavailableException(e);
        }
    }


}
