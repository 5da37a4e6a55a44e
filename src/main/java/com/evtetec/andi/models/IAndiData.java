package com.evtetec.andi.models;

import com.google.gson.Gson;

/**
 * A model that is stored as JSON and tracks its version, update time and unsaved changes.
 */
public interface IAndiData {

    long getVersion();

    void updateVersion();

    void setIsDirty(boolean dirtyFlag);

    boolean getIsDirty();

    long getLastUpdatedTimestamp();

    void updateLastUpdatedTimestamp();

    String toJsonString(Gson gson);

    void clear();
}
