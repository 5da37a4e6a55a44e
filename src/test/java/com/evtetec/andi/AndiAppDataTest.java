/*
 * Checks the app-data round trip on one ANDI instance. A short string reads back unchanged while
 * the SharedPreferences copy holds different bytes. Exactly 4096 characters are accepted, and one
 * more is refused without losing the previous value. After removal, the data reads back as an
 * empty string.
 */
package com.evtetec.andi;

import android.content.Context;

import com.evtetec.andi.exceptions.AndiMaxAppDataSizeException;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class AndiAppDataTest {

    @Test
    public void appDataIsStoredEncryptedUpTo4096BytesAndRemoved() throws Exception {
        ANDIApi andi = ANDI.createInstance(RuntimeEnvironment.getApplication());
        String text = "level=7;coins=120";
        andi.setAppData(text);
        assertEquals(text, andi.appData());

        // Reads the raw JSON that ANDI wrote to the file andiApplicationData under key data, then
        // looks inside its opaqueByteField.
        String stored = RuntimeEnvironment.getApplication()
                .getSharedPreferences("andiApplicationData", Context.MODE_PRIVATE).getString("data", "");
        JsonObject field = new Gson().fromJson(stored, JsonObject.class).getAsJsonObject("opaqueByteField");
        byte[] storedBytes = new Gson().fromJson(field.get("data"), byte[].class);
        // Stored bytes that differ from the plaintext show the data is not kept as plain text.
        assertFalse(Arrays.equals(text.getBytes(), storedBytes));

        // ASCII characters take one byte each, so 4096 of them reach the limit exactly and 4097
        // exceed it.
        char[] full = new char[4096];
        Arrays.fill(full, 'a');
        andi.setAppData(new String(full));
        assertEquals(4096, andi.appData().length());
        try {
            andi.setAppData(new String(full) + "b");
            fail("4097 bytes must be refused");
        } catch (AndiMaxAppDataSizeException expected) {
        }
        assertEquals(new String(full), andi.appData());

        andi.removeAppData();
        assertEquals("", andi.appData());
    }
}
