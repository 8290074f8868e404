/*
 * SQLite store of CacheEntry rows, each keyed by a unique text key and holding a timestamp and a
 * text value, kept in mimo_cache.db at schema version 1. get reads one entry by key. put writes
 * one, checking with get first and then updating or inserting. clear only closes the helper.
 */
package com.miui.zeus.mimo.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheDatabaseHelper extends SQLiteOpenHelper implements ServiceCache {
    private static final String tableName = "cache_entries";
    private static final String idColumn = "_id";
    private static final String keyColumn = "key";
    private static final String timestampColumn = "timestamp";
    private static final String valueColumn = "value";
    /**
     * key is UNIQUE, so each key maps to at most one row and a plain insert of an existing key
     * fails, which is why put checks with get first.
     */
    private static final String createTableSql = "CREATE TABLE cache_entries (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, key TEXT NOT NULL UNIQUE, timestamp INTEGER NOT NULL, value TEXT)";
    private static final String[] columns;

    public CacheDatabaseHelper(Context context) {
        super(context, "mimo_cache.db", null, 1);
        Checks.checkNotNull(context);
    }

    /**
     * Returns null when no row matches; the cursor is closed on every path, while the database
     * stays open for later calls.
     */
    public CacheEntry get(String key) {
        Checks.checkNotNull(key);
        SQLiteDatabase database = null;
        Cursor cursor = null;

        CacheEntry entry;
        try {
            database = this.getReadableDatabase();
            cursor = database.query(tableName, columns, "key=?", new String[]{key}, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }

            entry = this.readEntry(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return entry;
    }

    public void onCreate(SQLiteDatabase db) {
        Checks.checkNotNull(db);
        db.execSQL(createTableSql);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Opening a file created at an older version ends up here and throws; the constructor
        // passes version 1, so this runs only if that number is raised.
        throw new IllegalStateException(mimo_1011.s.s.s.d(new byte[]{}, ""));
    }

    public void put(String key, CacheEntry entry) {
        Checks.checkNotNull(key, entry);
        boolean containEntry = this.get(key) != null;
        ContentValues values = this.toContentValues(entry);
        if (containEntry) {
            this.getWritableDatabase().update(tableName, values, "key=?", new String[]{key});
        } else {
            this.getWritableDatabase().insert(tableName, null, values);
        }

    }

    public void clear() {
        // Closing deletes no rows; a later get or put reopens the database and sees the same
        // entries.
        this.close();
    }

    private CacheEntry readEntry(Cursor cursor) {
        String key = cursor.getString(cursor.getColumnIndexOrThrow(keyColumn));
        long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(timestampColumn));
        String value = cursor.getString(cursor.getColumnIndexOrThrow(valueColumn));
        return new CacheEntry(key, timestamp, value);
    }

    private ContentValues toContentValues(CacheEntry entry) {
        ContentValues values = new ContentValues();
        values.put(keyColumn, entry.key);
        values.put(timestampColumn, entry.timestamp);
        values.put(valueColumn, entry.value);
        return values;
    }

    static {
        // Order of the columns requested by get; readEntry looks each column up by name, so it
        // does not depend on this order.
        columns = new String[]{idColumn, keyColumn, timestampColumn, valueColumn};
    }
}
