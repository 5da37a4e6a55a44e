package com.evtetec.andi.models;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.evtetec.andi.context.IAndiContentProviderStorageContext;
import com.evtetec.andi.exceptions.AndiCPMultipleEntryException;
import com.evtetec.andi.exceptions.AndiRegistryNotFoundException;
import com.evtetec.andi.exceptions.AndiSharedPreferencesUnavailableException;
import com.evtetec.andi.exceptions.AndiStorageObjectNotFoundException;
import com.evtetec.andi.exceptions.AndiStorageUnavailableException;
import com.evtetec.andi.exceptions.AndiSystemUnavailableException;
import com.evtetec.andi.utils.Logger;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Stores the model as a JSON blob in one row per "version" in the provider of the context's
 * package. Version 2 is the current model. Version 1 is the legacy one, read from
 * SharedPreferences when the provider has no rows. Subclasses supply createDataInstance and
 * createDataInstanceFromJson.
 */
public class ContentProviderBackend<C extends IAndiContentProviderStorageContext, D extends IAndiData> implements IAndiCPStore<C, D> {

    protected C storageContext;
    protected D data;
    protected EncryptionModule encryptionModule = null;
    protected boolean isDirty = false;
    protected ContentProviderClient contentProviderClient = null;
    protected Uri contentProviderUri = null;

    private HashMap<String, String> cpData = new HashMap<>();

    /**
     * Standard constructor, expects valid and initialized storage context
     *
     * @param storageContext storage context
     * @throws AndiStorageUnavailableException if storage is compromised
     */

    public ContentProviderBackend(C storageContext) throws AndiStorageUnavailableException {

        // Left null when the context has no encryption.
        if (storageContext.hasEncryption()) {
            encryptionModule = storageContext.getEncryptionModule();
        }
        this.storageContext = storageContext;
        // Runs last so initialize sees the assigned context; a missing provider fails
        // construction.
        initialize(this.storageContext);
    }

    /**
     * Initializes the content provider client.
     *
     * @param storageContext storage context
     * @throws AndiStorageUnavailableException if storage is compromised
     */

    @Override
    public void initialize(IAndiContentProviderStorageContext storageContext) throws AndiStorageUnavailableException {
        contentProviderUri = getContentUri(storageContext.getPackageName());
        if (contentProviderClient != null) {
            contentProviderClient.release();
        }
        // acquireContentProviderClient returns null when no provider serves the authority.
        contentProviderClient = storageContext.getOSContext().getContentResolver().acquireContentProviderClient(contentProviderUri);
        if (contentProviderClient == null) {
            throw new AndiStorageUnavailableException(new AndiSharedPreferencesUnavailableException());
        }
    }

    private Uri getContentUri(String packageName) {
        return Uri.parse("content://" + packageName + ".andi-provider/andi");
    }

    /**
     * Reinitializes the storage context, basically a soft factory reset.
     *
     * @throws AndiStorageUnavailableException if storage is compromised
     */


    protected void reinit() throws AndiStorageUnavailableException {
        // discard cached entity
        data = null;
        // Clearing the cache makes the next getData or save reload from storage.
        this.setIsDirty(true);

        // The client is reacquired because the package may have changed.
        initialize(storageContext);
    }

    /**
     * Initializes a new internal state and reloads all data according to the new context.
     * <p>
     * All unsaved data or pending changes will be lost.
     *
     * @param newContext new storage context
     * @throws AndiStorageUnavailableException if storage is compromised
     */
    @Override
    public void swapToContext(C newContext) throws AndiStorageUnavailableException {
        // Assigned before reinit so initialize uses the new package.
        this.storageContext = newContext;
        reinit();
    }

    /**
     * Performs a 'hard' factory reset.
     * <p>
     * All unsaved data or pending changes will be lost.
     *
     * @throws AndiStorageUnavailableException if storage is compromised
     */
    @Override
    public void hardReset() throws AndiStorageUnavailableException {
        try {
            // Because data is set here, save writes this fresh instance over the stored blob
            // instead of loading.
            data = createDataInstance();
        } catch (AndiSystemUnavailableException e) {
            e.printStackTrace();
            throw new AndiStorageUnavailableException(e.getCause());
        }
        this.setIsDirty(true);
        this.save();
    }

    /**
     * Gets the associated storage context
     *
     * @return storage context instance
     */
    @Override
    public C getStorageContext() {
        return this.storageContext;
    }

    /**
     * Creates new model data.
     *
     * @return model data
     * @throws AndiSystemUnavailableException couldn't get valid data
     */
    @Override
    public D createDataInstance() throws AndiSystemUnavailableException {
        // Subclasses provide the instance; this base returns null.
        assert (false);
        return null;
    }

    /**
     * Creates model data instance from json.
     *
     * @param json json payload
     * @return model data
     * @throws AndiStorageUnavailableException storage error
     */
    @Override
    public D createDataInstanceFromJson(String json) throws AndiStorageUnavailableException {
        // Subclasses provide the parsing; this base always throws.
        throw new AndiStorageUnavailableException();
    }

    /**
     * Gets the model data instance, reading all necessary components from the platform.
     * <p>
     * If necessary, this will generate a new ANDI default data valid for new platform installations.
     *
     * @return data model
     * @throws AndiStorageUnavailableException storage error or locked storage
     */
    public D getData() throws AndiStorageUnavailableException {
        return getData(true);
    }

    /**
     * Gets the model data instance, reading all necessary components from the platform.
     * <p>
     * If necessary, this will generate a new ANDI default data valid for new platform installations.
     *
     * @param autoCreate if true then will auto-create default data if needed
     * @return data model
     * @throws AndiStorageUnavailableException storage error or locked storage
     */
    @Override
    public D getData(boolean autoCreate) throws AndiStorageUnavailableException {
        // Loaded once and cached until reinit. With autoCreate false and nothing stored, load
        // throws.
        if (data == null) {
            load(autoCreate);
        }
        return data;
    }

    /**
     * Gets pre-configured Gson object for data marshalling.
     *
     * @return Gson instance
     */
    @Override
    public Gson getDataMarshaller() {
        return this.getStorageContext().getGson();
    }

    /**
     * Loads the data model from the content provider, falling back to the legacy model.
     *
     * @param autoCreate if true creates an initial default version of the data model
     * @throws AndiStorageUnavailableException storage error or storage is locked
     */
    @Override
    public void load(boolean autoCreate) throws AndiStorageUnavailableException {
        try {
            if (contentProviderClient == null) {
                // content provider client not available!
                throw new AndiSharedPreferencesUnavailableException();
            }

            String stringResult;

            // Let's see if we have any data in CP. If not no problem then just check the version 1 which is old datamodel
            stringResult = loadCPData(String.valueOf(2));

            // "{}" also counts as empty. cpData has key "1" only when loadCPData fell back to
            // SharedPreferences; the provider query returns version-2 rows only.
            if (stringResult.equals("{}") || stringResult.equals("")) {
                // there's no data in CP. check if there's data in previous storage mechanism otherwise generate new data model
                String data = cpData.get(String.valueOf(1));
                if (data != null) {
                    stringResult = data;
                } else {
                    stringResult = "";
                }
            }

            // If new dataModel is not available then we need to create a new one.
            if (stringResult.equals("{}") || stringResult.equals("")) {
                if (autoCreate) {
                    data = createDataInstance();
                } else {
                    // no stored data and auto-creation disabled
                    throw new AndiStorageObjectNotFoundException();
                }
            } else {
                data = createDataInstanceFromJson(stringResult);
                // A freshly parsed model gets its timestamp refreshed.
                data.updateLastUpdatedTimestamp();
            }
        } catch (AndiSharedPreferencesUnavailableException e) {
            // storage is locked
            throw new AndiStorageUnavailableException(e);
        } catch (AndiStorageObjectNotFoundException e) {
            throw new AndiStorageUnavailableException(e);
        } catch (AndiSystemUnavailableException e) {
            // For these three, only the cause is carried over, not the caught exception itself.
            throw new AndiStorageUnavailableException(e.getCause());
        } catch (RemoteException e) {
            throw new AndiStorageUnavailableException(e.getCause());
        } catch (AndiRegistryNotFoundException e) {
            throw new AndiStorageUnavailableException(e.getCause());
        }
    }

    /**
     * Performs marshalling (serialization) of the in-memory model into the content provider
     * <p>
     * The app needs to call this method after repairing any entity. Once saved, the backend marks the object as non-dirty.
     *
     * @throws AndiStorageUnavailableException storage is locked or an error occurred during writing back data
     */
    @Override
    public void save() throws AndiStorageUnavailableException {
        // When nothing is cached, load runs with autoCreate, so a first save may create and write
        // default data.
        if (data == null) {
            // nothing loaded yet
            load(true);
        }

        try {
            if (contentProviderClient == null) {
                // content provider client not available!
                throw new AndiSharedPreferencesUnavailableException();
            }

            // Row version of the current model; the legacy row keeps the model's own version.
            Integer currentVersion = 2;
            Integer legacyVersion = Integer.valueOf(0);

            try {
                // Serialized before updateVersion runs, so both writes below use this same JSON.
                String json = this.data.toJsonString(getDataMarshaller());

                legacyVersion = (int) this.data.getVersion();

                // Saving the data with its legacy version to CP, to support ANDI versions still using it
                if (legacyVersion < currentVersion && !uniqueVersionRecordAvailable(String.valueOf(currentVersion))) {
                    ContentValues values = new ContentValues();
                    values.put("version", legacyVersion);
                    values.put("blob", json);

                    contentProviderClient.insert(contentProviderUri, values);
                }

                this.data.updateVersion();

                // Saving the latest model to CP. If its already there, just update it
                if (uniqueVersionRecordAvailable(String.valueOf(currentVersion))) {
                    ContentValues valuesLatest = new ContentValues();
                    valuesLatest.put("blob", json);
                    contentProviderClient.update(contentProviderUri, valuesLatest, "version=?", new String[]{String.valueOf(currentVersion)});
                } else {
                    ContentValues valuesLatest = new ContentValues();
                    valuesLatest.put("version", currentVersion);
                    valuesLatest.put("blob", json);

                    contentProviderClient.insert(contentProviderUri, valuesLatest);
                }
            } catch (RemoteException e) {
                throw new AndiStorageUnavailableException(e);
            } catch (AndiCPMultipleEntryException e) {
                throw new AndiStorageUnavailableException(e);
            }

            // Reached only after the writes succeed. This clears only the backend flag; the
            // model's own flags remain, and getIsDirty still reads them.
            this.setIsDirty(false);
        } catch (AndiSharedPreferencesUnavailableException e) {
            // storage is locked
            throw new AndiStorageUnavailableException(e);
        }
    }

    /**
     * Function to check if exactly one record of the given version exists in the provider
     *
     * @param version data model version
     * @return true if a single record exists
     * @throws RemoteException
     * @throws AndiCPMultipleEntryException if more than one record exists
     */
    private boolean uniqueVersionRecordAvailable(String version) throws RemoteException, AndiCPMultipleEntryException {
        boolean singleVersionRow = false;
        final String[] projection = new String[]{"_id", "version", "blob"};
        final String selection = "version = ?";
        final String[] selectionArgs = {version};

        // A null cursor counts as no record.
        final Cursor cursor = contentProviderClient.query(contentProviderUri, projection, selection, selectionArgs, null);

        if (cursor != null) {
            try {
                int numOfRows = cursor.getCount();

                if (numOfRows == 1) {
                    singleVersionRow = true;
                } else if (numOfRows > 1) {
                    throw new AndiCPMultipleEntryException();
                } else if (numOfRows == 0) {
                    Logger.logd("No data available (0 records) yet for data model version: " + version);
                }
            } finally {
                // Closed even when the duplicate check throws.
                cursor.close();
            }
        } else {
            Logger.logd("No data available (null cursor) yet for data model version: " + version);
        }

        return singleVersionRow;
    }

    /**
     * Reads the stored blob for the given version from the content provider,
     * falling back to the legacy shared preferences data model.
     *
     * @param currentVersion data model version
     * @return stored blob, or an empty string if none
     * @throws RemoteException
     * @throws AndiSystemUnavailableException
     * @throws AndiRegistryNotFoundException
     * @throws AndiStorageObjectNotFoundException
     * @throws AndiStorageUnavailableException
     */
    public String loadCPData(String currentVersion) throws RemoteException, AndiSystemUnavailableException, AndiRegistryNotFoundException, AndiStorageObjectNotFoundException, AndiStorageUnavailableException {
        Cursor cursor;
        final String[] projection = new String[]{"_id", "version", "blob"};
        final String selection = "version = ?";
        final String[] selectionArgs = {currentVersion};

        String result = "";

        cursor = contentProviderClient.query(contentProviderUri, projection, selection, selectionArgs, null);

        // No data available yet
        if (cursor == null) {
            return result;
        }

        // cpData is replaced on every query that returns a cursor, sized by its row count.
        cpData = new HashMap<>(cursor.getCount());
        if (cursor.moveToFirst()) {
            int versionIndex = cursor.getColumnIndex(projection[1]);
            int blobIndex = cursor.getColumnIndex(projection[2]);

            do {
                String version = cursor.getString(versionIndex);
                String blob = cursor.getString(blobIndex);
                cpData.put(version, blob);
            } while (cursor.moveToNext());

            cursor.close();

        } else {
            cursor.close();
            Logger.logd("No data available in CP. Try checking if old datamodel is available");
            // From Android N, MODE_WORLD_READABLE raises SecurityException for apps targeting it,
            // so the legacy SharedPreferences data is not read there.
            if (isN()) {
                Logger.logd("Can't migrate WR-Registry data from N");
                return result; // there is nothing to migrate on N and above devices
            }
            // There is no data available in the provider. Check if old datamodel is available in SharedPreferences
            cpData = new HashMap<>(1);
            String registrySharedPrefFile = "andiRegistryData";

            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                // Below KitKat the file name carries the package as a prefix, e.g.
                // "a.b_andiRegistryData".
                registrySharedPrefFile = storageContext.getPackageName() + "_" + registrySharedPrefFile;
            }

            // Use the version 1 data model for migration
            SharedPreferences sharedPreferences = storageContext.getSharedPreferences(registrySharedPrefFile, Context.MODE_WORLD_READABLE);

            if (!sharedPreferences.contains("data")) {
                return result;
            }
            // Stored under "1" so load() finds it as the legacy fallback; the lookup below for "2"
            // then returns "".
            cpData.put("1", sharedPreferences.getString("data", ""));
        }

        // No row for the requested version gives "".
        String data = cpData.get(currentVersion);

        if (data == null) {
            return result;
        } else {
            return data;
        }
    }

    public static boolean isN() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N;
    }

    /**
     * Whether the model has unsaved changes
     *
     * @return flag, true if dirty
     */
    public boolean getIsDirty() {
        // Dirty when the backend flag is set or a loaded model reports changes.
        return isDirty || (data != null && data.getIsDirty());
    }

    /**
     * Marks the model as having unsaved changes
     *
     * @param dirtyFlag flag, true if dirty
     */
    public void setIsDirty(boolean dirtyFlag) {
        isDirty = dirtyFlag;
    }
}
