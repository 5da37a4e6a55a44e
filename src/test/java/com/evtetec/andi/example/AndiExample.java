/*
 * Shows the library's public calls, run as a test. It creates the instance from the Robolectric
 * application, waits for lazy init, then prints each identifier, the player pair, the app data
 * after a write, the app list and the cache statistics. It asserts nothing, so it passes whenever
 * no call throws.
 */
package com.evtetec.andi.example;

import android.content.Context;

import com.evtetec.andi.ANDI;
import com.evtetec.andi.ANDIApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The library's example, run under Robolectric as the Android host:
 * mvn -B test -Dtest=AndiExample
 */
@RunWith(RobolectricTestRunner.class)
public class AndiExample {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ANDIApi andi = ANDI.createInstance(context);

        // the device and user are ready once lazy init is done
        long deadline = System.currentTimeMillis() + 30000;
        // Unlike the test helper, this loop gives up quietly after 30 seconds, so the printed ids
        // may be empty if lazy init has not finished.
        while (andi.andid().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }

        System.out.println("version: " + andi.version());
        System.out.println("package: " + andi.getPackageName());
        System.out.println("andid: " + andi.andid());
        System.out.println("andiu: " + andi.andiu());
        System.out.println("andiuHash: " + andi.andiuHash());
        System.out.println("dandi: " + andi.dandi());
        System.out.println("playerID: " + andi.playerID());
        System.out.println("playerSec: " + andi.playerSec());
        // App data is a plain string, and this one happens to hold JSON.
        andi.setAppData("{\"level\":3}");
        System.out.println("appData: " + andi.appData());
        System.out.println("apps: " + Arrays.toString(andi.apps()));
        System.out.print(andi.getCacheStats());
    }
}
