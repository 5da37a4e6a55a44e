/*
 * Checks the player id and secret. createInstance makes both available without waiting for lazy
 * init, and later calls return the same values. A second AndiPlayerOpaqueDataStore built over the
 * same application reads the same pair, which shows the pair is persisted and not only held by the
 * instance. The setters then replace both values.
 */
package com.evtetec.andi;

import com.evtetec.andi.context.AndiPlayerOpaqueDataStorageContext;
import com.evtetec.andi.context.AndiSystemContext;
import com.evtetec.andi.models.AndiPlayerOpaqueDataStore;
import com.evtetec.andi.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class AndiPlayerTest {

    @Test
    public void playerIsGeneratedOnceKeptAndReplacedBySetters() throws Exception {
        ANDIApi andi = ANDI.createInstance(RuntimeEnvironment.getApplication());
        String playerId = andi.playerID();
        String playerSec = andi.playerSec();
        assertFalse(playerId.isEmpty());
        assertFalse(playerSec.isEmpty());
        // The id and the secret are produced separately, so they must differ.
        assertNotEquals(playerId, playerSec);
        assertEquals(playerId, andi.playerID());
        assertEquals(playerSec, andi.playerSec());

        // a new store over the same preferences reads the same player
        AndiPlayerOpaqueDataStore store = new AndiPlayerOpaqueDataStore(new AndiPlayerOpaqueDataStorageContext(
                new AndiSystemContext(RuntimeEnvironment.getApplication(), GsonUtils.createGson())));
        assertEquals(playerId, store.getPlayerId());
        assertEquals(playerSec, store.getPlayerSec());

        // Explicit values take the place of the generated pair for all later reads.
        andi.setPlayerID("player-42");
        andi.setPlayerSec("secret-42");
        assertEquals("player-42", andi.playerID());
        assertEquals("secret-42", andi.playerSec());
    }
}
