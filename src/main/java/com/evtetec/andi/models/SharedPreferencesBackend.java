/*
 * Keeps one data object of type D in memory and persists it as a JSON string under a single key of
 * a SharedPreferences file chosen by the storage context. The constructor opens that file through
 * initialize. getData loads lazily: load reads the string and builds D either fresh or from JSON,
 * while save serialises D with the context's Gson and commits it after clearing the file.
 * swapToContext and the change listener both go through reinit, which drops the cached data and
 * reopens the file so that the next getData reloads. Here createDataInstance and
 * createDataInstanceFromJson only assert or throw, so loading yields no data unless they are
 * overridden.
 */
package com.evtetec.andi.models;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.evtetec.andi.context.IAndiSharedPreferencesStorageContext;
import com.evtetec.andi.exceptions.AndiSharedPreferencesEditorUnavailableException;
import com.evtetec.andi.exceptions.AndiSharedPreferencesUnavailableException;
import com.evtetec.andi.exceptions.AndiStorageObjectNotFoundException;
import com.evtetec.andi.exceptions.AndiStorageUnavailableException;
import com.evtetec.andi.exceptions.AndiSystemUnavailableException;
import com.google.gson.Gson;

/**
 * Uses SharedPreferences as the backend database.
 */
public class SharedPreferencesBackend<C extends IAndiSharedPreferencesStorageContext, D extends IAndiData> implements IAndiStore<C,D>, SharedPreferences.OnSharedPreferenceChangeListener {

    protected C storageContext;
    protected D data;
    protected EncryptionModule encryptionModule = null;
    protected boolean isDirty = false;
    protected SharedPreferences sharedPreferences = null;

    public SharedPreferencesBackend(C storageContext)
                throws AndiStorageUnavailableException {
        // The encryption module is taken from the context only when it reports encryption;
        // otherwise the field stays null.
        if(storageContext.hasEncryption()) {
            this.encryptionModule = storageContext.getEncryptionModule();
        }

        this.storageContext = storageContext;
        // Fails with AndiStorageUnavailableException if the context returns no SharedPreferences.
        initialize(storageContext);
    }

    /**
     * Uses the context passed in rather than the stored one, and reports true whenever the key is
     * present, even if its value is "" or "{}", which load treats as empty.
     */
    public boolean exists(IAndiSharedPreferencesStorageContext storageContext) {
        SharedPreferences sharedPreferences =
                storageContext.getSharedPreferences(storageContext.getFileName(),
                        storageContext.getContextAccessPermissions()
                );

        return sharedPreferences.contains(storageContext.getDataKey());
    }

    @Override
    @SuppressLint("WorldReadableFiles")
    public void initialize(IAndiSharedPreferencesStorageContext storageContext) throws AndiStorageUnavailableException {
        this.sharedPreferences =
                storageContext.getSharedPreferences(storageContext.getFileName(),
                                                    storageContext.getContextAccessPermissions()
                );

        if(this.sharedPreferences == null) {
            throw new AndiStorageUnavailableException(new AndiSharedPreferencesUnavailableException());
        }
    }

    protected void reinit()
            throws AndiStorageUnavailableException {

        // Clearing data forces the next getData to load again from the reopened file.
        this.data = null;
        this.sharedPreferences = null;

        setIsDirty(true);
        initialize(storageContext);
    }

    @Override
    public void swapToContext(C newContext)
                throws AndiStorageUnavailableException {
        this.storageContext = newContext;
        reinit();
    }

    @Override
    public void hardReset()
            throws AndiStorageUnavailableException {
        try {
            // The fresh instance replaces whatever was cached and is then written over the stored
            // value by save.
            this.data = createDataInstance();
        } catch (AndiSystemUnavailableException asue) {
            asue.printStackTrace();
            // Only the cause is wrapped, not the AndiSystemUnavailableException itself.
            throw new AndiStorageUnavailableException(asue.getCause());
        }

        setIsDirty(true);
        save();
    }

    @Override
    public C getStorageContext() {
        return this.storageContext;
    }

    @Override
    public D createDataInstance()
            throws AndiSystemUnavailableException {
        assert(false);
        return null;
    }

    @Override
    public D createDataInstanceFromJson(String raw) throws AndiStorageUnavailableException {
        throw new AndiStorageUnavailableException();
    }

    public D getData()
            throws AndiStorageUnavailableException {
        return getData(true);
    }

    @Override
    public D getData(boolean autoCreate)
            throws AndiStorageUnavailableException {
        // Cached data is returned as is; autoCreate only matters when nothing has been loaded yet.
        if (this.data == null) {
            this.load(autoCreate);
        }

        return this.data;
    }

    @Override
    public Gson getDataMarshaller() {
        return this.getStorageContext().getGson();
    }

    @Override
    public void load(boolean autoCreate)
            throws AndiStorageUnavailableException {
        try {
            if (this.sharedPreferences == null) {
                throw new AndiSharedPreferencesUnavailableException();
            }

            String stringResult =
                    this.sharedPreferences.getString(
                            this.storageContext.getDataKey(),
                            ""
                    );

            // Both an absent key and an empty object count as no data; for example, a stored "{}"
            // with autoCreate false raises AndiStorageObjectNotFoundException, which the catch
            // below rewraps as AndiStorageUnavailableException.
            if (stringResult.equals("{}") || stringResult.equals("")) {
                if(autoCreate) {
                    this.data = createDataInstance();
                } else {
                    throw new AndiStorageObjectNotFoundException();
                }
            } else {
                this.data = createDataInstanceFromJson(stringResult);
                // Freshly parsed data gets its last-updated timestamp refreshed on every load.
                this.data.updateLastUpdatedTimestamp();
            }
        } catch (AndiSharedPreferencesUnavailableException spue) {
            throw new AndiStorageUnavailableException(spue);
        } catch (AndiStorageObjectNotFoundException sonfe) {
            throw new AndiStorageUnavailableException(sonfe);
        } catch (AndiSystemUnavailableException asue) {
            throw new AndiStorageUnavailableException(asue.getCause());
        }
    }

    @Override
    public void save()
            throws AndiStorageUnavailableException {
        // Saving before anything is loaded first loads with autoCreate, so a missing value gets a
        // new instance written.
        if(this.data == null) {
            load(true);
        }

        try {
            if (this.sharedPreferences == null) {
                throw new AndiSharedPreferencesUnavailableException();
            }

            SharedPreferences.Editor editor = this.sharedPreferences.edit();
            if (editor == null) {
                throw new AndiSharedPreferencesEditorUnavailableException();
            }

            try {
                // Serialized before the clear is staged, so a failure here commits no change.
                String json = this.data.toJsonString(getDataMarshaller());

                // clear removes every key in this file, so after commit the file holds only the
                // data key.
                editor.clear();
                editor.putString(
                        this.storageContext.getDataKey(),
                        json
                );
            } catch (Throwable e) {
                // commit what was staged before passing the failure on
                editor.commit();
                throw e;
            }

            // commit returns false when the write fails; the message names the key and the file.
            if (!editor.commit()) {
                throw new AndiSharedPreferencesUnavailableException(
                        String.format(
                                "Commit for %s to %s failed!",
                                this.storageContext.getDataKey(),
                                this.storageContext.getFileName()
                        )
                );
            }

            // Only the local flag is reset, so getIsDirty can still be true if the data object
            // reports itself dirty.
            setIsDirty(false);
        }
        catch (AndiSharedPreferencesUnavailableException spue) {
            throw new AndiStorageUnavailableException(spue);
        } catch (AndiSharedPreferencesEditorUnavailableException spee) {
            throw new AndiStorageUnavailableException(spee);
        }
    }

    //
    // Listener implementation here ....
    //
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Reacts only to changes of its own key in its own preferences instance; reinit then
        // discards the cached data and marks it dirty.
        if (key.equals(this.storageContext.getDataKey()) && sharedPreferences.equals(this.sharedPreferences)) {
            try {
                reinit();
            } catch (AndiStorageUnavailableException asue) {
                asue.printStackTrace();
            }
        }
    }

    public boolean getIsDirty() {
        // Dirty if either this backend or the loaded data object says so.
        return this.isDirty || (this.data != null && this.data.getIsDirty());
    }

    public void setIsDirty(boolean dirtyFlag) {
        this.isDirty = dirtyFlag;
    }
}
