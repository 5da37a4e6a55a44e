/*
 * Checks the registry scan counters, both through getCacheStats and directly on AndiRegistryCache.
 * The first test installs a system package, a plain package and another ANDI app. It shows the
 * plain package bypassed on a rescan, then looked at again once its update time changes. The
 * second test shows the saved package cache being read by a fresh AndiRegistryCache and store
 * built over the same system context.
 */
package com.evtetec.andi;

import android.content.pm.ApplicationInfo;

import com.evtetec.andi.context.AndiPackageCacheStorageContext;
import com.evtetec.andi.context.AndiSystemContext;
import com.evtetec.andi.models.AndiPackageCacheStore;
import com.evtetec.andi.models.AndiRegistryCache;
import com.evtetec.andi.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AndiCacheTest {

    @Test
    public void rebuildSkipsSystemAndUnchangedNonAndiPackages() throws Exception {
        AndiTestSupport.installPackage("com.example.system", ApplicationInfo.FLAG_SYSTEM, 1000L);
        AndiTestSupport.installPackage("com.example.plain", 0, 1000L);
        AndiTestSupport.installAndiApp("com.example.other", "device-1", "user-1", 5000L, 5000L);
        ANDIApi andi = AndiTestSupport.startAndi();
        // the first scan, at lazy init, looks at the plain package
        assertStats(andi.getCacheStats(), 1, 0, 1);

        andi.rebuildRegistryCache();
        // The system package is still skipped and the plain package is now bypassed by its cached
        // entry. Only the other ANDI app is opened again, because it had a provider.
        assertStats(andi.getCacheStats(), 1, 1, 1);
        assertEquals(2, andi.apps().length);

        // an updated package is looked at again
        AndiTestSupport.installPackage("com.example.plain", 0, 2000L);
        andi.rebuildRegistryCache();
        // The new lastUpdateTime 2000 no longer matches the cached 1000, so the plain package gets
        // no bypass. It has no provider, so nothing more is opened.
        assertStats(andi.getCacheStats(), 1, 0, 1);
    }

    @Test
    public void packageCachePersistsForANewInstance() throws Exception {
        AndiTestSupport.installPackage("com.example.plain", 0, 1000L);
        AndiSystemContext systemContext = new AndiSystemContext(RuntimeEnvironment.getApplication(), GsonUtils.createGson());
        // This first scan saves the plain package's entry as having no provider.
        new AndiRegistryCache(systemContext).updateFromPackageManager(
                new AndiPackageCacheStore(new AndiPackageCacheStorageContext(systemContext)));

        AndiRegistryCache cache = new AndiRegistryCache(systemContext);
        cache.updateFromPackageManager(new AndiPackageCacheStore(new AndiPackageCacheStorageContext(systemContext)));
        // The fresh cache and store read the saved entry, so the unchanged plain package is
        // bypassed and nothing is opened.
        assertEquals(1, cache.packagesSkippedDueToCache);
        assertEquals(0, cache.packagesOpened);
    }

    /**
     * Each check includes the trailing newline, so a count of 1 cannot also match 10.
     */
    private static void assertStats(String stats, int system, int bypasses, int opened) {
        assertTrue(stats, stats.contains("System packages: " + system + "\n"));
        assertTrue(stats, stats.contains("Cache bypasses: " + bypasses + "\n"));
        assertTrue(stats, stats.contains("Packages opened: " + opened + "\n"));
    }
}
