/*
 * Immutable record of one app package's id and last-access time, serialized by Gson under appId
 * and lastAccessed. Instances come only from the of factory, which rejects a null package name.
 */
package com.evtetec.andi.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A Bam status object. It contains information about last access to a particular Bam app
 */
public class AppStatus {
    @SerializedName("appId")
    private final String appId;

    @SerializedName("lastAccessed")
    private final long lastAccessed;

    public static AppStatus of(String packageName, long timestamp) {
        if (packageName == null) {
            throw new IllegalArgumentException("Cannot accept null packageName");
        }
        return new AppStatus(packageName, timestamp);
    }

    private AppStatus(String packageName, long timestamp) {
        appId = packageName;
        lastAccessed = timestamp;
    }

    @Override
    public String toString() {
        // The Date constructor reads lastAccessed as milliseconds since the epoch.
        return "package: " + appId + ", accessed: " + new Date(lastAccessed);
    }

    public String getAppId() {
        return appId;
    }

    public long getLastAccessed() {
        return lastAccessed;
    }
}
