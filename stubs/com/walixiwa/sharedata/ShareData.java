/*
 * Stand-in for ShareData (com.walixiwa.sharedata): small named tables of key/value strings,
 * kept in the SQLite database "sharedata.db" of the app, so they last across restarts.
 * ShareData.Companion.init(context) must run once (the Application does it) before
 * ShareData.Companion.getInstance(). get(table) lists a table's entries in insertion order; a
 * put of a key already in the table replaces that entry, which then counts as the newest.
 */
package com.walixiwa.sharedata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public final class ShareData {

    public static final Companion Companion = new Companion();

    private static ShareData instance;

    private final Context context;
    private final Helper helper;

    private ShareData(Context context) {
        this.context = context;
        helper = new Helper(context);
    }

    public void put(String key, String value, String table) {
        ContentValues values = new ContentValues();
        values.put("tab", table);
        values.put("k", key);
        values.put("v", value);
        helper.getWritableDatabase().insertWithOnConflict("data", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<DataModel> get(String table) {
        List<DataModel> list = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query("data", new String[]{"k"},
                "tab = ?", new String[]{table}, null, null, "id")) {
            while (cursor.moveToNext()) {
                list.add(new DataModel(cursor.getString(0)));
            }
        }
        return list;
    }

    public void delete(String key, String table) {
        helper.getWritableDatabase().delete("data", "tab = ? AND k = ?", new String[]{table, key});
    }

    public void clear(String table) {
        helper.getWritableDatabase().delete("data", "tab = ?", new String[]{table});
    }

    public static final class Companion {

        private Companion() {
        }

        /** A later call with another application (a new test's) opens that one's database. */
        public synchronized void init(Context context) {
            Context app = context.getApplicationContext();
            if (instance == null || instance.context != app) {
                if (instance != null) {
                    instance.helper.close();
                }
                instance = new ShareData(app);
            }
        }

        public synchronized ShareData getInstance() {
            if (instance == null) {
                throw new IllegalStateException("ShareData.Companion.init(context) was not called");
            }
            return instance;
        }
    }

    public static final class DataModel {

        private final String key;

        DataModel(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    private static final class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, "sharedata.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The row id orders a table's entries; a replaced entry gets a new, larger one.
            db.execSQL("CREATE TABLE data (id INTEGER PRIMARY KEY AUTOINCREMENT, tab TEXT NOT NULL, "
                    + "k TEXT NOT NULL, v TEXT, UNIQUE (tab, k))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
