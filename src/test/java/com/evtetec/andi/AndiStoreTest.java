/*
 * Tests the SharedPreferences and content provider backends beneath the stores, using the player
 * store's saved id as a marker. Before each test a player store is created over the application
 * and its id is recorded. Each test then works on a backend and checks, through a new player
 * store, that the recorded id is still stored. The cases are a save whose serialization throws, an
 * exists check given another store's context, and the dirty flag of backends that have loaded
 * nothing.
 */
package com.evtetec.andi;

import com.evtetec.andi.context.AndiContentProviderStorageContext;
import com.evtetec.andi.context.AndiPackageCacheStorageContext;
import com.evtetec.andi.context.AndiPlayerOpaqueDataStorageContext;
import com.evtetec.andi.context.AndiSystemContext;
import com.evtetec.andi.context.IAndiContentProviderStorageContext;
import com.evtetec.andi.context.IAndiSharedPreferencesStorageContext;
import com.evtetec.andi.models.AbstractAndiData;
import com.evtetec.andi.models.AndiPackageCacheEntry;
import com.evtetec.andi.models.AndiPackageCacheStore;
import com.evtetec.andi.models.AndiPlayerOpaqueDataStore;
import com.evtetec.andi.models.AndiRegistry;
import com.evtetec.andi.models.ContentProviderBackend;
import com.evtetec.andi.models.SharedPreferencesBackend;
import com.evtetec.andi.utils.GsonUtils;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

/**
 * The SharedPreferences and content provider backends under the stores.
 */
@RunWith(RobolectricTestRunner.class)
public class AndiStoreTest {

    private AndiSystemContext systemContext;
    private AndiPlayerOpaqueDataStorageContext playerContext;
    private String playerId;

    @Before
    public void storePlayerId() throws Exception {
        systemContext = new AndiSystemContext(RuntimeEnvironment.getApplication(), GsonUtils.createGson());
        playerContext = new AndiPlayerOpaqueDataStorageContext(systemContext);
        // The id read here is the baseline that each test compares against after working on a
        // backend.
        playerId = new AndiPlayerOpaqueDataStore(playerContext).getPlayerId();
    }

    @Test
    public void aSaveThatCannotSerializeKeepsTheStoredData() throws Exception {
        // An anonymous backend over the player context whose data object throws from toJsonString,
        // so any save fails while serializing.
        SharedPreferencesBackend<IAndiSharedPreferencesStorageContext, AbstractAndiData> store =
                new SharedPreferencesBackend<IAndiSharedPreferencesStorageContext, AbstractAndiData>(playerContext) {
                    @Override
                    public AbstractAndiData createDataInstance() {
                        return new AbstractAndiData() {
                            @Override
                            public String toJsonString(Gson gson) {
                                throw new IllegalStateException("not serializable");
                            }
                        };
                    }
                };
        try {
            // hardReset must let the exception through, and the check after the catch shows the
            // data already stored under the player context was neither replaced nor erased.
            store.hardReset();
            fail("the serialization failure must reach the caller");
        } catch (IllegalStateException expected) {
        }
        assertEquals(playerId, new AndiPlayerOpaqueDataStore(playerContext).getPlayerId());
    }

    @Test
    public void existsForAnotherFileLeavesTheStoreOnItsOwn() throws Exception {
        AndiPackageCacheStore cache = new AndiPackageCacheStore(new AndiPackageCacheStorageContext(systemContext));
        // exists is given the player context instead of the cache's own. The later save must still
        // write only to the cache's own location, which the final check confirms by finding the
        // player id untouched.
        cache.exists(playerContext);
        cache.setAndiPackageCacheEntry("com.example.plain", new AndiPackageCacheEntry(1000L, false));
        cache.save();
        assertEquals(playerId, new AndiPlayerOpaqueDataStore(playerContext).getPlayerId());
    }

    @Test
    public void backendsWithNothingLoadedAreNotDirty() throws Exception {
        assertFalse(new AndiPackageCacheStore(new AndiPackageCacheStorageContext(systemContext)).getIsDirty());
        // A content provider backend built directly, with no load, must report that it is not
        // dirty.
        assertFalse(new ContentProviderBackend<IAndiContentProviderStorageContext, AndiRegistry>(
                new AndiContentProviderStorageContext(systemContext)).getIsDirty());
    }
}
