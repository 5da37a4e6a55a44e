/*
 * Checks that the callback set through setAndiCallback runs once for each method, in declared
 * order, on a thread other than the test's, and only after lazy init. A latch in the other ANDI
 * app's provider holds the package scan, so the test can see the state before lazy init: andid is
 * empty and an early andiuHash fires nothing. After the latch opens, the test waits up to 30
 * seconds for apps. It then checks that a device id exists and that andiuHash matches a fresh hash
 * of andiu.
 */
package com.evtetec.andi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AndiCallbackTest {

    @Test
    public void callbackIsCalledInOrderOnTheLazyThreadAfterLazyInit() throws Exception {
        // the other app's provider holds the package scan until the callback is set
        AndiTestSupport.OtherAndiApp other =
                AndiTestSupport.installAndiApp("com.example.other", "device-1", "user-1", 5000L, 5000L);
        other.gate = new CountDownLatch(1);

        final ANDIApi andi = ANDI.createInstance(RuntimeEnvironment.getApplication());
        // Synchronized lists, because the callbacks write to them on the lazy thread while the
        // test thread reads them.
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        final List<Thread> threads = Collections.synchronizedList(new ArrayList<Thread>());
        final CountDownLatch done = new CountDownLatch(1);
        andi.setAndiCallback(new AndiCallback() {
            @Override
            public void andid() {
                // Only the first callback records its thread, which is enough for the later thread
                // check.
                threads.add(Thread.currentThread());
                calls.add("andid");
            }

            @Override
            public void andiu() {
                calls.add("andiu");
            }

            @Override
            public void andiuHash() {
                calls.add("andiuHash");
            }

            @Override
            public void dandi() {
                calls.add("dandi");
            }

            @Override
            public void apps() {
                calls.add("apps");
                // apps is the last callback, so reaching here means all five have run.
                done.countDown();
            }
        });
        // before lazy init the device id is empty
        assertEquals("", andi.andid());
        andi.andiuHash();
        // An early andiuHash call must not fire any callback.
        assertTrue(calls.isEmpty());

        other.gate.countDown();
        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("andid", "andiu", "andiuHash", "dandi", "apps"), calls);
        // The callbacks must not run on the thread that created the instance.
        assertNotSame(Thread.currentThread(), threads.get(0));
        assertFalse(andi.andid().isEmpty());
        // a hash asked for before lazy init is not kept
        assertEquals(andi.hashMe(andi.andiu()), andi.andiuHash());
    }
}
