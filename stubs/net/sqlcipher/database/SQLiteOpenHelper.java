// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteOpenHelper: opens a plain, unencrypted file through android.database.sqlite.SQLiteOpenHelper; the password is accepted and ignored.
package net.sqlcipher.database;

import android.content.Context;

public abstract class SQLiteOpenHelper {

    private final android.database.sqlite.SQLiteOpenHelper helper;
    private SQLiteDatabase current;

    /** The factory is ignored; the callers pass null. */
    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        helper = new android.database.sqlite.SQLiteOpenHelper(context, name,
                (android.database.sqlite.SQLiteDatabase.CursorFactory) null, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrapperFor(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrapperFor(db), oldVersion, newVersion);
            }
        };
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /** Same wrapper as long as the file stays open; after close() the next call reopens it. */
    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        return wrapperFor(helper.getWritableDatabase());
    }

    private synchronized SQLiteDatabase wrapperFor(android.database.sqlite.SQLiteDatabase db) {
        if (current == null || current.db != db) {
            current = new SQLiteDatabase(db);
        }
        return current;
    }
}
