/*
 * Unit tests of the registry model classes, run without Robolectric. Devices, users and profiles
 * must order consistently even when their timestamps tie, and must collapse to one set entry per
 * id. A user activated by id keeps its profiles. The opaque data field is cut or left alone as its
 * maximum size changes, including when it is parsed from JSON with no bytes.
 */
package com.evtetec.andi;

import com.evtetec.andi.models.AbstractAndiData;
import com.evtetec.andi.models.AndiDevice;
import com.evtetec.andi.models.AndiProfile;
import com.evtetec.andi.models.AndiUser;
import com.evtetec.andi.models.AndiUserOpaqueData;
import com.evtetec.andi.models.AndiUsers;
import com.evtetec.andi.models.EncryptionModule;
import com.evtetec.andi.utils.GsonUtils;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

/**
 * The rules of the registry's device, users and profiles, and of the opaque data field.
 */
public class AndiModelTest {

    @Test
    public void devicesUsersAndProfilesAreOneEntryPerIdAndOrderedBothWays() {
        // Each triple gives two different ids and a third object that shares the first id but has
        // a second constructor argument, so the set check proves that equality ignores that
        // argument.
        assertOneEntryPerIdAndOrderedBothWays(new AndiDevice("a"), new AndiDevice("b"), new AndiDevice("a", "other"));
        assertOneEntryPerIdAndOrderedBothWays(new AndiUser("a"), new AndiUser("b"), new AndiUser("a", "other"));
        assertOneEntryPerIdAndOrderedBothWays(new AndiProfile("a"), new AndiProfile("b"), new AndiProfile("a", "other"));
    }

    /**
     * Casting to Comparable throws ClassCastException if a model class does not implement it, and
     * that would fail the test.
     */
    @SuppressWarnings("unchecked")
    private static void assertOneEntryPerIdAndOrderedBothWays(AbstractAndiData a, AbstractAndiData b, AbstractAndiData sameIdAsA) {
        // updated in the same millisecond
        a.setLastUpdatedTimestamp(100L);
        // With equal timestamps the result cannot come from time alone, yet it must be nonzero and
        // flip sign when the operands swap: if a against b gives -1, then b against a must give a
        // positive value.
        b.setLastUpdatedTimestamp(100L);
        int ab = ((Comparable<Object>) a).compareTo(b);
        assertNotEquals(0, ab);
        assertEquals(-Integer.signum(ab), Integer.signum(((Comparable<Object>) b).compareTo(a)));

        // HashSet keeps a single entry only if equals and hashCode both agree for objects with the
        // same id.
        assertEquals(1, new HashSet<>(Arrays.asList(a, sameIdAsA)).size());
        assertFalse(a.equals(null));
        // equals must return false, not throw, for null and for an object of another type.
        assertFalse(a.equals("a"));
    }

    @Test
    public void activatingAStoredUserByIdKeepsItsProfile() throws Exception {
        AndiUsers users = new AndiUsers();
        // addAndiUser returns the new user, so the profile is added to u1 itself.
        users.addAndiUser("u1", "u1").addAndiProfile("p1", "p1");
        users.addAndiUser("u2", "u2");

        // u2 was added last, and activating u1 by id must pick the stored object rather than an
        // empty one, which the profile checks below prove.
        users.setActiveAndiUser("u1", false);
        AndiUser active = users.getLastActiveAndiUser();
        assertEquals("u1", active.getAndiUserId());
        assertEquals("p1", active.getLastActiveAndiProfile().getAndiProfileId());
        assertEquals(1, active.getProfileCount());
    }

    @Test
    public void changingTheMaximumResizesThePlainData() throws Exception {
        AndiUserOpaqueData data = new AndiUserOpaqueData(new EncryptionModule());
        data.setData("hello".getBytes());
        // Raising the maximum above the data's length leaves the bytes unchanged.
        data.setMaxDataSize(8192);
        assertEquals("hello", new String(data.getData()));
        // Lowering the maximum to 3 cuts the five bytes of "hello" to the first three, "hel".
        data.setMaxDataSize(3);
        assertEquals("hel", new String(data.getData()));

        // stored data without bytes
        AndiUserOpaqueData parsed = GsonUtils.createGson().fromJson("{\"opaqueByteField\":{}}", AndiUserOpaqueData.class);
        // Setting the maximum on an object whose byte field was parsed empty must give an empty
        // array rather than fail.
        parsed.setMaxDataSize(AndiUserOpaqueData.MAX_DATA_SIZE);
        assertEquals(0, parsed.getData().length);
    }
}
