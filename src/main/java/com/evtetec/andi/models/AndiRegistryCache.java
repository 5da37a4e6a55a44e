/*
 * Scans the installed packages, reads each other ANDI app's version-2 registry from its content
 * provider, and keeps the results in memory by package name. findDevice, getMostRecentAndiUser and
 * getAppStatuses only read that map, so they see nothing until updateFromPackageManager has run.
 * Each scan clears the map first. The package cache store is read and updated for each package and
 * saved once at the end. The public counters describe only the last scan.
 */
package com.evtetec.andi.models;

import android.content.ContentProviderClient;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.evtetec.andi.context.AndiSystemContext;
import com.evtetec.andi.context.IAndiPackageCacheStorageContext;
import com.evtetec.andi.exceptions.AndiDeviceNotFoundException;
import com.evtetec.andi.exceptions.AndiLastActiveUserNotFoundException;
import com.evtetec.andi.exceptions.AndiStorageUnavailableException;
import com.evtetec.andi.exceptions.AndiSystemUnavailableException;
import com.evtetec.andi.provider.AndiContentProvider;
import com.evtetec.andi.provider.DbProvider;
import com.evtetec.andi.utils.Logger;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The registries of the other ANDI apps on the device, read from their content providers. Packages
 * seen unchanged and without a provider on an earlier scan are skipped through the package cache.
 */
public class AndiRegistryCache {

    /** Counters of the last scan, in ms or packages. */
    public long packageManagerPullTime;
    public long cacheBuildTime;
    public int systemPackagesSkipped;
    public int packagesSkippedDueToCache;
    public int packagesOpened;

    private AndiSystemContext andiSystemContext;

    /** Registries found on the last scan, by package name. */
    private Map<String, AndiRegistry> registries = new HashMap<>();

    public AndiRegistryCache(AndiSystemContext andiSystemContext) {
        this.andiSystemContext = andiSystemContext;
    }

    /**
     * Own and system packages are skipped. A package is also skipped when its cached entry had no
     * provider and the same lastUpdateTime. A package that had a provider is always reopened, so
     * its registry stays current. Example: a cached entry (1000, false) with lastUpdateTime 1000
     * is skipped; at 2000 the package is read again and its entry is rewritten.
     */
    public void updateFromPackageManager(IAndiPackageCacheStore<IAndiPackageCacheStorageContext> andiPackageCacheStore)
            throws AndiStorageUnavailableException, AndiSystemUnavailableException {
        long startTime = System.currentTimeMillis();
        systemPackagesSkipped = 0;
        packagesSkippedDueToCache = 0;
        packagesOpened = 0;
        // Cleared first so that a registry from an app that has since been removed, or that has
        // lost its provider, does not survive into this scan.
        registries.clear();

        long pullStartTime = System.currentTimeMillis();
        List<PackageInfo> packages = andiSystemContext.getPackageManager().getInstalledPackages(0);
        packageManagerPullTime = System.currentTimeMillis() - pullStartTime;

        for (PackageInfo packageInfo : packages) {
            String packageName = packageInfo.packageName;
            if (packageName.equals(andiSystemContext.getPackageName())) {
                continue;
            }
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // A null applicationInfo is not treated as a system package, and the package goes on
            // to the cache check.
            if (applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                systemPackagesSkipped++;
                continue;
            }
            AndiPackageCacheEntry entry = andiPackageCacheStore.getAndiPackageCacheEntry(packageName);
            if (entry != null && entry.getLastUpdateTime() == packageInfo.lastUpdateTime && !entry.hasAndiProvider()) {
                packagesSkippedDueToCache++;
                continue;
            }
            boolean hasAndiProvider = readRegistry(packageName);
            // Written for every package that was checked, with or without a provider, so the next
            // scan can compare update times.
            andiPackageCacheStore.setAndiPackageCacheEntry(packageName,
                    new AndiPackageCacheEntry(packageInfo.lastUpdateTime, hasAndiProvider));
        }

        // Saved once after the loop, so a scan ended by an exception never reaches this save.
        andiPackageCacheStore.save();
        cacheBuildTime = System.currentTimeMillis() - startTime;
    }

    /**
     * Reads the version-2 registry from the package's ANDI provider.
     *
     * @return false when the package has no ANDI provider
     */
    private boolean readRegistry(String packageName) throws AndiSystemUnavailableException {
        // The authority is the package name plus AndiContentProvider.SUFFIX, so only providers
        // published under that naming are found.
        Uri uri = Uri.parse("content://" + packageName + AndiContentProvider.SUFFIX + "/" + DbProvider.TABLE_ANDI);
        ContentProviderClient client = andiSystemContext.getOSContext().getContentResolver().acquireContentProviderClient(uri);
        // A null client means no provider under that authority, and the package is cached as
        // having none.
        if (client == null) {
            return false;
        }
        // Counted as soon as a client is acquired, whether or not a registry is then read.
        packagesOpened++;
        try {
            // Only rows with version 2 are asked for, and only the first is used; its one column
            // is the registry JSON.
            Cursor cursor = client.query(uri, new String[]{DbProvider.BLOB}, DbProvider.VERSION + " = ?", new String[]{"2"}, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // Gson returns null for a null or empty blob, and then no registry is
                        // added.
                        AndiRegistry registry = andiSystemContext.getGson().fromJson(cursor.getString(0), AndiRegistry.class);
                        if (registry != null) {
                            registries.put(packageName, registry);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (RemoteException e) {
            // A remote failure aborts the whole scan.
            throw new AndiSystemUnavailableException(e);
        } catch (JsonSyntaxException e) {
            // Unreadable JSON is only logged, and the package still counts as having a provider.
            Logger.loge("Unreadable registry of " + packageName + ": " + e.getMessage());
        } finally {
            client.close();
        }
        // True whenever a client was acquired, even when no version-2 row was found.
        return true;
    }

    /**
     * The device of the most recently updated registry found.
     */
    public AndiDevice findDevice() throws AndiDeviceNotFoundException {
        AndiRegistry newest = null;
        for (AndiRegistry registry : registries.values()) {
            // Only a strictly newer timestamp replaces the current pick, so on a tie the result
            // depends on HashMap iteration order.
            if (newest == null || registry.getLastUpdatedTimestamp() > newest.getLastUpdatedTimestamp()) {
                newest = registry;
            }
        }
        // Fails both on an empty map and when the newest registry has no device; the devices in
        // older registries are not tried.
        if (newest == null || newest.getDevice() == null) {
            throw new AndiDeviceNotFoundException();
        }
        return newest.getDevice();
    }

    /**
     * Among the last active users of the registries found, the one updated last.
     */
    public AndiUser getMostRecentAndiUser() throws AndiLastActiveUserNotFoundException {
        // Compares the users' own timestamps, not those of their registries. Registries without a
        // last active user are passed over.
        AndiUser mostRecent = null;
        for (AndiRegistry registry : registries.values()) {
            try {
                AndiUser andiUser = registry.getLastActiveAndiUser();
                if (mostRecent == null || andiUser.getLastUpdatedTimestamp() > mostRecent.getLastUpdatedTimestamp()) {
                    mostRecent = andiUser;
                }
            } catch (AndiLastActiveUserNotFoundException e) {
                // this registry has no user yet
            }
        }
        if (mostRecent == null) {
            throw new AndiLastActiveUserNotFoundException();
        }
        return mostRecent;
    }

    /**
     * One status per registry found, stamped with the registry's timestamp and listed in HashMap
     * order.
     */
    public List<AppStatus> getAppStatuses() {
        List<AppStatus> result = new ArrayList<>();
        for (Map.Entry<String, AndiRegistry> entry : registries.entrySet()) {
            result.add(AppStatus.of(entry.getKey(), entry.getValue().getLastUpdatedTimestamp()));
        }
        return result;
    }

    /**
     * The counters of the last scan are left unchanged.
     */
    public void clear() {
        registries.clear();
    }
}
