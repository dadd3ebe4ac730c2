/*
 * Opens the favourites SQLite file through ORMLite and creates the tables for both entity classes
 * the first time the file is opened.
 */
package com.wellavia.library.shujuku;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The favourites database (ORMLite): the tables of Userbean (pictures) and UserbeanPics (albums).
 * UserDao and UserDaoPics get it through OpenHelperManager.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "shoucang.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // createTableIfNotExists leaves an existing table and its rows alone, so running this
            // again is harmless.
            TableUtils.createTableIfNotExists(connectionSource, Userbean.class);
            TableUtils.createTableIfNotExists(connectionSource, UserbeanPics.class);
        } catch (SQLException e) {
            // The override cannot throw the checked SQLException, so it is rethrown unchecked, and
            // opening the database then fails.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Any version change only adds missing tables; existing tables keep their columns and
        // rows.
        onCreate(database, connectionSource);
    }
}
