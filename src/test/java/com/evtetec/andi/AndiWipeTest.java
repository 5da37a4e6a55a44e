/*
 * Checks wipeRegistry after another ANDI app appears. rebuildRegistryCache makes ANDI see the new
 * app, so two apps are listed. After the wipe only ANDI's own entry remains, and the fresh
 * registry carries the other app's device and user. The test reads that registry both from the
 * accessors and straight from ANDI's own content provider.
 */
package com.evtetec.andi;

import android.database.Cursor;
import android.net.Uri;

import com.evtetec.andi.models.AndiRegistry;
import com.evtetec.andi.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AndiWipeTest {

    @Test
    public void wipeWritesAFreshRegistryAndClearsTheCache() throws Exception {
        ANDIApi andi = AndiTestSupport.startAndi();
        AndiTestSupport.installAndiApp("com.example.other", "device-other", "user-other", 5000L, 5000L);
        andi.rebuildRegistryCache();
        assertEquals(2, andi.apps().length);

        andi.wipeRegistry();

        // the fresh registry takes the device and user that the cache held before it was cleared
        assertEquals("device-other", andi.andid());
        assertEquals("user-other", andi.andiu());
        assertEquals(1, andi.apps().length);
        // Queries ANDI's own provider the way another app would, asking for the version-2 row, to
        // show that the wipe was written to storage and not only held in memory.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://" + AndiTestSupport.OUR_AUTHORITY + "/andi"),
                new String[]{"blob"}, "version = ?", new String[]{"2"}, null);
        assertTrue(cursor.moveToFirst());
        AndiRegistry stored = GsonUtils.createGson().fromJson(cursor.getString(0), AndiRegistry.class);
        cursor.close();
        assertEquals("device-other", stored.getDevice().getDeviceId());
    }
}
