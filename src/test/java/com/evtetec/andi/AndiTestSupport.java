/*
 * Helpers shared by the Robolectric tests: starting ANDI and waiting for its lazy init, adding
 * plain packages to the shadow package manager, and adding fake ANDI apps. A fake app is a package
 * plus a content provider registered under its package name followed by
 * AndiContentProvider.SUFFIX. The provider serves a registry serialized with the library's own
 * Gson setup, and ANDI's lazy init finds and queries these providers. The provider's gate latch
 * lets a test hold its queries open.
 */
package com.evtetec.andi;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.evtetec.andi.models.AndiDevice;
import com.evtetec.andi.models.AndiRegistry;
import com.evtetec.andi.models.AndiUser;
import com.evtetec.andi.provider.AndiContentProvider;
import com.evtetec.andi.utils.GsonUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Other apps on the Robolectric device, and waiting for ANDI's lazy init.
 */
final class AndiTestSupport {

    /**
     * Authority of ANDI's own provider, built the same way as for the fake apps: the package name
     * plus the suffix.
     */
    static final String OUR_AUTHORITY = "com.evtetec.andi" + AndiContentProvider.SUFFIX;

    private AndiTestSupport() {
    }

    /**
     * createInstance returns the shared instance at once. The loop checks every 20 ms until andid
     * is non-empty, which marks the end of lazy init, and fails after 30 seconds instead of
     * hanging.
     */
    static ANDIApi startAndi() throws Exception {
        ANDIApi andi = ANDI.createInstance(RuntimeEnvironment.getApplication());
        long deadline = System.currentTimeMillis() + 30000;
        while (andi.andid().isEmpty()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("lazy init did not finish");
            }
            Thread.sleep(20);
        }
        return andi;
    }

    /**
     * flags go straight into ApplicationInfo.flags, so a test can pass 0 for an ordinary app.
     */
    static void installPackage(String packageName, int flags, long lastUpdateTime) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.lastUpdateTime = lastUpdateTime;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo);
    }

    /** Another ANDI app whose provider serves a registry of the given device and user. */
    static OtherAndiApp installAndiApp(String packageName, String deviceId, String userId, long registryUpdated, long userUpdated)
            throws Exception {
        // The registry's own timestamp and its user's timestamp are set separately, so a test can
        // make one app newer for the device and another app newer for the user.
        AndiRegistry registry = new AndiRegistry(null, new AndiDevice(deviceId), new AndiUser(userId));
        registry.setLastUpdatedTimestamp(registryUpdated);
        registry.getLastActiveAndiUser().setLastUpdatedTimestamp(userUpdated);
        installPackage(packageName, 0, 1000L);
        OtherAndiApp provider = new OtherAndiApp(registry.toJsonString(GsonUtils.createGson()));
        // Registering under this authority makes the provider reachable through the content
        // resolver.
        ShadowContentResolver.registerProviderInternal(packageName + AndiContentProvider.SUFFIX, provider);
        return provider;
    }

    /** Serves one version-2 row; queries wait while the gate is closed. */
    static class OtherAndiApp extends ContentProvider {
        /**
         * A count of zero lets queries pass at once. A test can swap in a latch with a count of 1
         * to block them, and volatile makes the new latch visible to the querying thread.
         */
        volatile CountDownLatch gate = new CountDownLatch(0);
        private final String blob;

        OtherAndiApp(String blob) {
            this.blob = blob;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            try {
                // await returns after 30 seconds even if the gate stays closed, so a latch that is
                // never counted down only delays the query.
                gate.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // The arguments are ignored, and every query gets one row with a single blob column
            // that holds the registry JSON.
            MatrixCursor cursor = new MatrixCursor(new String[]{"blob"});
            cursor.addRow(new Object[]{blob});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are accepted and ignored, so the served blob never changes.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
