/*
 * Holds one app's registry state: flags, key/value strings, the device, the user collection and an
 * install time, all marked for JSON through Gson annotations. Mutating methods change only
 * in-memory state and raise the registry's own dirty flag; writing happens in the private save,
 * which asks the store to persist and then clears the dirty flags of the registry, the device and
 * the users together. Dirtiness is reported as the OR of those three flags, so a change made
 * directly on the device or users still counts.
 */
package com.evtetec.andi.models;

import com.evtetec.andi.exceptions.AndiDeviceNotFoundException;
import com.evtetec.andi.exceptions.AndiInvalidAndiUserException;
import com.evtetec.andi.exceptions.AndiLastActiveProfileNotFoundException;
import com.evtetec.andi.exceptions.AndiLastActiveUserNotFoundException;
import com.evtetec.andi.exceptions.AndiProfileNotFoundException;
import com.evtetec.andi.exceptions.AndiRegistryNotFoundException;
import com.evtetec.andi.exceptions.AndiStorageUnavailableException;
import com.evtetec.andi.exceptions.AndiUserNotFoundException;
import com.evtetec.andi.utils.AndiProfileIdGenerator;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class AndiRegistry extends AbstractAndiData {

    /**
     * Stores only non-default settings: for a flag whose default is false, setFlag(flag, false)
     * removes the entry and getFlag then falls back to false.
     */
    @Expose
    @SerializedName("flags")
    private Map<AndiRegistryFlags.FLAGS, Boolean> flags = new HashMap<>();

    @Expose
    @SerializedName("kvData")
    private Map<AndiRegistryValueKeys.KEYS, String> kvData = new HashMap<>();


    @Expose
    @SerializedName("andiDevice")
    private AndiDevice andiDevice = null;

    @Expose
    @SerializedName("andiUsers")
    private AndiUsers andiUsers = new AndiUsers();

    /**
     * Captured when the object is built in code, so a fresh registry records the moment it was
     * created.
     */
    @Expose
    @SerializedName("installDate")
    private long installDate = System.currentTimeMillis();

    private AndiRegistryStore andiRegistryStore;


    public AndiRegistry(AndiRegistryStore andiRegistryStore) {
        this.andiRegistryStore = andiRegistryStore;
    }

    /**
     * The device is assigned first, then an active user is looked for; only when none exists is a
     * user derived from the given default through generateNewUserFromAnotherGame and added, which
     * also marks the registry dirty.
     */
    public AndiRegistry(AndiRegistryStore andiRegistryStore, AndiDevice defaultAndiDevice, AndiUser defaultAndiUser) {
        this(andiRegistryStore);

        this.andiDevice = defaultAndiDevice;
        try {
            this.getLastActiveAndiUser();
        } catch (AndiLastActiveUserNotFoundException e) {
            AndiUser andiUser = AndiUser.generateNewUserFromAnotherGame(defaultAndiUser);
            addNewAndiUser(andiUser);
        }
    }

    public void setRegistryStore(AndiRegistryStore andiRegistryStore) {
        this.andiRegistryStore = andiRegistryStore;
    }

    public AndiUser addNewAndiUser(AndiUser andiUser) {
        andiUsers.addAndiUser(andiUser);
        setIsDirty(true);
        return andiUser;
    }

    public AndiUser addNewAndiUser() {
        AndiUser result = andiUsers.addAndiUser();
        setIsDirty(true);
        return result;
    }

    /**
     * The new id is generated here and handed to the user collection together with the name; the
     * declared exception reports that there is no last active user to add the profile to.
     */
    public AndiProfile addNewAndiProfile(final String profileName) throws AndiLastActiveUserNotFoundException {
        final String newProfileId = AndiProfileIdGenerator.generate();
        AndiProfile result = andiUsers.addAndiProfile(newProfileId, profileName);
        setIsDirty(true);
        return result;
    }

    /**
     * If the store throws, the dirty flags are left set, so the unsaved changes still show as
     * dirty.
     */
    private void save() throws AndiStorageUnavailableException {
        andiRegistryStore.save();
        this.setIsDirty(false);
    }


    public void deleteAndiUser(AndiUser andiUser) {
        andiUsers.removeAndiUser(andiUser);
        setIsDirty(true);
    }


    public void swapToUser(final String andiUserId) throws AndiProfileNotFoundException, AndiLastActiveUserNotFoundException, AndiLastActiveProfileNotFoundException, AndiUserNotFoundException {

        // Activation runs before the lookup below, so an exception from it ends the swap before
        // the dirty flag is raised.
        andiUsers.setActiveAndiUser(andiUserId, true);

        try {
            andiUsers.getAndiUser(andiUserId);

        } catch (AndiUserNotFoundException e) {
            new AndiUser(andiUserId, andiUserId);
        }
        setIsDirty(true);
    }

    public void swapToProfile(final String profileId, boolean createIfNotExists) throws AndiUserNotFoundException, AndiLastActiveUserNotFoundException, AndiProfileNotFoundException {
        andiUsers.setActiveAndiProfile(profileId, createIfNotExists);
        setIsDirty(true);
    }

    /**
     * Removing rather than storing a default keeps the flags map, and its JSON, limited to
     * overrides.
     */
    public void setFlag(AndiRegistryFlags.FLAGS flag, boolean setting) {
        if (flag.isDefaultValue(setting)) {
            flags.remove(flag);
        } else {
            flags.put(flag, setting);
        }
        setIsDirty(true);
    }

    public Boolean getFlag(AndiRegistryFlags.FLAGS requestedFlag) {
        Boolean currentFlagSetting = flags.get(requestedFlag);
        if (currentFlagSetting == null) {
            currentFlagSetting = requestedFlag.getDefaultValue();
        }
        return currentFlagSetting;
    }

    public void setKVData(AndiRegistryValueKeys.KEYS key, String value) throws AndiRegistryNotFoundException, AndiStorageUnavailableException {
        kvData.put(key, value);
        setIsDirty(true);
    }

    public AndiUser getLastActiveAndiUser() throws AndiLastActiveUserNotFoundException {
        return andiUsers.getLastActiveAndiUser();
    }

    public AndiProfile getLastActiveAndiProfile() throws AndiLastActiveUserNotFoundException, AndiLastActiveProfileNotFoundException {
        return andiUsers.getLastActiveAndiUser().getLastActiveAndiProfile();
    }

    /**
     * Can return null for a registry built with only a store and never given a device.
     */
    public AndiDevice getDevice() throws AndiDeviceNotFoundException {
        return andiDevice;
    }

    public void setDevice(AndiDevice andiDevice) throws AndiStorageUnavailableException, AndiInvalidAndiUserException {
        this.andiDevice = andiDevice;
        setIsDirty(true);
    }

    /**
     * A registry counts as new exactly when no device has been set, either in the constructor or
     * through setDevice.
     */
    boolean isNew() {
        return this.andiDevice == null;
    }

    /**
     * Dirty when the registry itself, its device or its users report dirty. This reads andiDevice
     * directly, so it expects a device to be set.
     */
    @Override
    public boolean getIsDirty() {
        // The non-short-circuit | calls getIsDirty on all three parts each time, even when the
        // registry's own flag is already true.
        return super.getIsDirty() | andiDevice.getIsDirty() | andiUsers.getIsDirty();
    }

    @Override
    public void setIsDirty(boolean dirtyFlag) {
        super.setIsDirty(dirtyFlag);
        // Only clearing cascades; setting true marks just the registry, which is enough because
        // getIsDirty ORs in the children.
        if (!dirtyFlag) {
            andiDevice.setIsDirty(false);
            andiUsers.setIsDirty(false);
        }
    }
}
