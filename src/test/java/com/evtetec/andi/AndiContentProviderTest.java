/*
 * Drives this app's own ANDI content provider through the ContentResolver. A version-2 row is
 * inserted, updated by a version selection, read back by its row URI and deleted. The test also
 * checks the MIME types and a refused path. Row URIs are the table URI plus the new id. The
 * directory and item types use vnd.android.cursor.dir and vnd.android.cursor.item with
 * vnd.<authority>.andi, and an unknown path throws IllegalArgumentException.
 */
package com.evtetec.andi;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class AndiContentProviderTest {

    private static final Uri ANDI_URI = Uri.parse("content://" + AndiTestSupport.OUR_AUTHORITY + "/andi");

    @Test
    public void registryRowsAreInsertedQueriedUpdatedAndDeleted() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("version", 2);
        values.put("blob", "{\"a\":1}");
        Uri row = resolver.insert(ANDI_URI, values);
        // The test expects the first insert into the empty table to get id 1.
        assertEquals(ANDI_URI + "/1", row.toString());

        ContentValues update = new ContentValues();
        update.put("blob", "{\"a\":2}");
        // The update selects by version rather than by id, and exactly one row changes.
        assertEquals(1, resolver.update(ANDI_URI, update, "version=?", new String[]{"2"}));

        // No selection is given, so only the id in the row URI limits the query.
        Cursor cursor = resolver.query(row, new String[]{"_id", "version", "blob"}, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals(2, cursor.getInt(1));
        assertEquals("{\"a\":2}", cursor.getString(2));
        cursor.close();

        // Deleting by row URI removes that row, and the table query then finds none.
        assertEquals(1, resolver.delete(row, null, null));
        cursor = resolver.query(ANDI_URI, null, null, null, null);
        assertEquals(0, cursor.getCount());
        cursor.close();
    }

    @Test
    public void typesAndUnsupportedUris() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        assertEquals("vnd.android.cursor.dir/vnd." + AndiTestSupport.OUR_AUTHORITY + ".andi", resolver.getType(ANDI_URI));
        assertEquals("vnd.android.cursor.item/vnd." + AndiTestSupport.OUR_AUTHORITY + ".andi",
                resolver.getType(Uri.withAppendedPath(ANDI_URI, "3")));
        try {
            // Any path other than andi or andi/<id> must be refused.
            resolver.query(Uri.parse("content://" + AndiTestSupport.OUR_AUTHORITY + "/other"), null, null, null, null);
            fail("an unsupported URI must be refused");
        } catch (IllegalArgumentException expected) {
        }
    }
}
