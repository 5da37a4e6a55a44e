/*
 * Checks how ANDI chooses its device and user when other ANDI apps are installed. Two fake ANDI
 * apps serve registries whose registry and user timestamps are crossed, and a third package has no
 * provider. The device must come from the registry with the newer registry timestamp, the user
 * from the one with the newer user timestamp. The app list must hold the packages with providers
 * plus ANDI's own package.
 */
package com.evtetec.andi;

import com.evtetec.andi.models.AppStatus;
import com.evtetec.andi.utils.AndiDandiGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AndiOtherAppsTest {

    @Test
    public void deviceAndUserAreTheMostRecentOnesOfTheOtherAndiApps() throws Exception {
        // the newest registry holds the device; the other registry holds the newest user
        AndiTestSupport.installAndiApp("com.example.first", "device-newest", "user-older", 9000L, 1000L);
        AndiTestSupport.installAndiApp("com.example.second", "device-older", "user-newest", 2000L, 8000L);
        // A package with no registered provider, so it must not appear among the apps.
        AndiTestSupport.installPackage("com.example.plain", 0, 1000L);

        ANDIApi andi = AndiTestSupport.startAndi();

        assertEquals("device-newest", andi.andid());
        assertEquals("user-newest", andi.andiu());
        // the same device id gives every app the same dandi
        assertEquals(AndiDandiGenerator.generate("device-newest"), andi.dandi());

        Set<String> packages = new HashSet<>();
        for (AppStatus appStatus : andi.apps()) {
            packages.add(appStatus.getAppId());
        }
        Set<String> expected = new HashSet<>();
        expected.add("com.example.first");
        expected.add("com.example.second");
        expected.add("com.evtetec.andi");
        assertEquals(expected, packages);
    }
}
