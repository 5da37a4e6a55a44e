package com.evtetec.andi;

import com.evtetec.andi.exceptions.AndiInstanceNotInitializedException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class AndiStartTest {

    @Test
    public void createInstanceBuildsInstantStoresAndStartsLazyInit() throws Exception {
        try {
            ANDI.getInstance();
            fail("getInstance before createInstance must throw");
        } catch (AndiInstanceNotInitializedException expected) {
        }

        ANDIApi andi = ANDI.createInstance(RuntimeEnvironment.getApplication());
        assertSame(andi, ANDI.getInstance());
        assertSame(andi, ANDI.createInstance(RuntimeEnvironment.getApplication()));

        // the player and app-data stores are there at once
        andi.setAppData("ready");
        assertEquals("ready", andi.appData());
        assertFalse(andi.playerID().isEmpty());

        // the lazy thread builds the registry
        assertSame(andi, AndiTestSupport.startAndi());
        assertFalse(andi.andiu().isEmpty());
    }
}
