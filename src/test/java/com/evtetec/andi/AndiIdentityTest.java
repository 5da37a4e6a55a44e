/*
 * Checks the identifiers that the shared ANDI instance reports when no other ANDI app is installed
 * on the Robolectric device. Each test gets the instance through AndiTestSupport.startAndi, which
 * returns only after lazy init has filled in the device id. The tests then compare the device id,
 * user id, hashes, dandi and the registry JSON against each other.
 */
package com.evtetec.andi;

import com.evtetec.andi.models.AndiRegistry;
import com.evtetec.andi.models.AndiUser;
import com.evtetec.andi.models.AppStatus;
import com.evtetec.andi.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

/**
 * Without another ANDI app. The tests share the process-wide instance and only read from it.
 */
@RunWith(RobolectricTestRunner.class)
public class AndiIdentityTest {

    @Test
    public void withoutOtherAppsDeviceAndUserAreNewIds() throws Exception {
        ANDIApi andi = AndiTestSupport.startAndi();
        assertFalse(andi.andiu().isEmpty());
        // The user id must be a separate value from the device id, even though both are created
        // fresh here.
        assertNotEquals(andi.andid(), andi.andiu());
        AppStatus[] apps = andi.apps();
        // Only this package itself is listed, because no other ANDI provider is registered on the
        // device.
        assertEquals(1, apps.length);
        assertEquals("com.evtetec.andi", apps[0].getAppId());
    }

    @Test
    public void hashesAreStableOneWayAndDistinct() throws Exception {
        ANDIApi andi = AndiTestSupport.startAndi();
        // andiuHash must equal hashMe applied to the current user id, so both come from the same
        // function.
        assertEquals(andi.hashMe(andi.andiu()), andi.andiuHash());
        assertEquals(andi.hashMe("abc"), andi.hashMe("abc"));
        assertNotEquals(andi.hashMe("abc"), andi.hashMe("abd"));
        // The output must not contain its input, so the hash does not show "abc" in plain form.
        assertFalse(andi.hashMe("abc").contains("abc"));
    }

    @Test
    public void dandiIsDerivedFromTheDeviceId() throws Exception {
        ANDIApi andi = AndiTestSupport.startAndi();
        String dandi = andi.dandi();
        assertFalse(dandi.isEmpty());
        assertNotEquals(andi.andid(), dandi);
        // A second call gives the same value, so dandi is fixed for a given device id.
        assertEquals(dandi, andi.dandi());
    }

    @Test
    public void versionAndPackageName() throws Exception {
        ANDIApi andi = AndiTestSupport.startAndi();
        assertEquals("1.5.2", andi.version());
        assertEquals("com.evtetec.andi", andi.getPackageName());
    }

    @Test
    public void registryJsonHoldsDeviceUserAndProfile() throws Exception {
        ANDIApi andi = AndiTestSupport.startAndi();
        // Parses the JSON with the library's own Gson setup, then checks it against the live
        // accessors.
        AndiRegistry registry = GsonUtils.createGson().fromJson(andi.getRegistryAsJson(), AndiRegistry.class);
        assertEquals(andi.andid(), registry.getDevice().getDeviceId());
        AndiUser user = registry.getLastActiveAndiUser();
        assertEquals(andi.andiu(), user.getAndiUserId());
        // A fresh user starts with exactly one profile.
        assertEquals(1, user.getProfileCount());
    }
}
