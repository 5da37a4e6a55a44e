/*
 * Exposes one SQLite table through a content provider whose authority is the app's package name
 * plus SUFFIX. onCreate calls init, which fills the static UriMatcher with two patterns (the whole
 * table and table/#) and sets CONTENT_URI_ANDI, then builds the database helper. Each data method
 * opens the writable database, matches the URI and rejects anything else with
 * IllegalArgumentException. Single-row URIs narrow the operation by _id, taken from the second
 * path segment, and insert, delete and update notify observers of the URI they were given. The
 * matcher, helper and CONTENT_URI_ANDI are static, so every instance shares whatever init and
 * onCreate ran last.
 */
package com.evtetec.andi.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Must be declared as a provider in the manifest; its authority is the
 * package name followed by SUFFIX.
 */
public class AndiContentProvider extends ContentProvider {

    /**
     * For package com.example.app the authority becomes com.example.app.andi-provider.
     */
    public static final String SUFFIX = ".andi-provider";

    private static AndiDatabaseHelper dbHelper;
    private static UriMatcher uriMatcher;

    // Cursor Types
    private static final int ALL_ANDI_ENTRIES = 1;
    private static final int SINGLE_ANDI_ENTRY = 2;

    // Static URIs
    public static Uri CONTENT_URI_ANDI = null;

    // Local vars
    private Context mContext;
    private String mAuthority = null;


    // Sets the authority, the URI matcher and CONTENT_URI_ANDI
    public void init(String packageName) {

        setAuthority(packageName);

        // URIs matching no pattern return NO_MATCH, which falls to each switch's default branch.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(getAuthority(),
                DbProvider.TABLE_ANDI, ALL_ANDI_ENTRIES);
        // The # wildcard matches only a numeric segment, so andi/abc matches neither pattern.
        uriMatcher.addURI(getAuthority(),
                DbProvider.TABLE_ANDI + "/#", SINGLE_ANDI_ENTRY);

        CONTENT_URI_ANDI = Uri.parse("content://" + getAuthority() + "/" + DbProvider.TABLE_ANDI);

    }

    private void setAuthority(String packageName) {

        mAuthority = packageName + SUFFIX;

    }


    public String getAuthority() {
        return mAuthority;
    }

    @Override
    public boolean onCreate() {

        mContext = getContext();
        init(mContext.getPackageName());
        dbHelper = new AndiDatabaseHelper(getContext());

        return false;
    }

    @Override
    public String getType(Uri uri) {
        if (uri == null) {
            throw new IllegalArgumentException("Content uri is null: " + uri);
        }

        // Guards calls arriving before onCreate has built the matcher.
        if (uriMatcher == null) {
            throw new IllegalArgumentException("Unsupported Match URI: " + uri);
        }
        switch (uriMatcher.match(uri)) {
            case ALL_ANDI_ENTRIES:
                // For example vnd.android.cursor.dir/vnd.com.example.app.andi-provider.andi.
                return "vnd.android.cursor.dir/vnd." + getAuthority() + "." + DbProvider.TABLE_ANDI;
            case SINGLE_ANDI_ENTRY:
                return "vnd.android.cursor.item/vnd." + getAuthority() + "." + DbProvider.TABLE_ANDI;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (uriMatcher.match(uri)) {
            case ALL_ANDI_ENTRIES:
            case SINGLE_ANDI_ENTRY:
                // Both patterns insert a new row; an id in a single-entry URI plays no part.
                // SQLiteDatabase.insert returns -1 on error, which would end up in the returned
                // URI.
                long id = db.insert(DbProvider.TABLE_ANDI, null, values);
                mContext.getContentResolver().notifyChange(uri, null);
                return Uri.parse(CONTENT_URI_ANDI + "/" + id);
            default:
                throw new IllegalArgumentException("Unsupported URI (insert): " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        Cursor cursor;
        // Depending the URI, select case
        switch (uriMatcher.match(uri)) {
            case ALL_ANDI_ENTRIES:
                queryBuilder.setTables(DbProvider.TABLE_ANDI);
                cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case SINGLE_ANDI_ENTRY:
                queryBuilder.setTables(DbProvider.TABLE_ANDI);
                // For andi/5 the path segments are [andi, 5], so index 1 is the row id.
                String id = uri.getPathSegments().get(1);
                if (id != null && !id.isEmpty()) {
                    queryBuilder.appendWhere(DbProvider.KEY_ROWID + "=" + id);
                }
                cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI(Query): " + uri);
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int deleteCount;
        switch (uriMatcher.match(uri)) {
            case SINGLE_ANDI_ENTRY:
            case ALL_ANDI_ENTRIES:
                // only single-entry URIs carry an id segment
                String id = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : null;
                if (id != null && !id.isEmpty()) {
                    // For andi/5 with selection "version=?", the clause becomes "_id=5 AND
                    // (version=?)".
                    selection = DbProvider.KEY_ROWID + "=" + id
                            + (!TextUtils.isEmpty(selection) ?
                            " AND (" + selection + ')' : "");
                }
                // On the whole-table URI with a null selection, every row is deleted.
                deleteCount = db.delete(DbProvider.TABLE_ANDI, selection, selectionArgs);
                mContext.getContentResolver().notifyChange(uri, null);
                return deleteCount;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int updateCount;
        switch (uriMatcher.match(uri)) {
            case SINGLE_ANDI_ENTRY:
            case ALL_ANDI_ENTRIES:
                // only single-entry URIs carry an id segment
                String id = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : null;
                if (id != null && !id.isEmpty()) {
                    selection = DbProvider.KEY_ROWID + "=" + id
                            + (!TextUtils.isEmpty(selection) ?
                            " AND (" + selection + ')' : "");
                }
                // As with delete, a whole-table URI with a null selection updates every row.
                updateCount = db.update(DbProvider.TABLE_ANDI, values, selection, selectionArgs);
                mContext.getContentResolver().notifyChange(uri, null);
                return updateCount;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }
}
