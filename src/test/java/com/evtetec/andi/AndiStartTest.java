/*
 * Checks the start order of the ANDI singleton. getInstance throws until createInstance succeeds.
 * A context whose getSharedPreferences returns null makes createInstance throw
 * AndiSystemUnavailableException, and a later call with a real context still builds a working
 * instance. Repeated createInstance calls return the same object, and the player and app-data
 * stores work before the registry values appear from the lazy thread.
 */
package com.evtetec.andi;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.evtetec.andi.exceptions.AndiInstanceNotInitializedException;
import com.evtetec.andi.exceptions.AndiSystemUnavailableException;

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

        // a start without storage fails, and the next start builds a whole instance
        Context noStorage = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public SharedPreferences getSharedPreferences(String name, int mode) {
                return null;
            }
        };
        try {
            ANDI.createInstance(noStorage);
            fail("a start without storage must throw");
        } catch (AndiSystemUnavailableException expected) {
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
