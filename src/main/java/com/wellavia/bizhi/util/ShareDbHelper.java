/*
 * On the first getInstance call, opens a share.db SQLite file with a share table of id, name and
 * value, kept in a static field. openDatabase creates the file if needed, opens it only if it
 * exists, then creates the table. Once database is set, later calls return at once. The folder is
 * worked out the same way as RegxDao.getDatabaseDir.
 */
package com.wellavia.bizhi.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;

/**
 * 进行本地共享的帮助类
 */
public final class ShareDbHelper {

    private static ShareDbHelper instance = null;
    public static SQLiteDatabase database = null;

    public static ShareDbHelper getInstance(Context context) {
        if(instance == null) instance = new ShareDbHelper();
        // Opening happens here, lazily, so database stays null until getInstance has been called
        // with a Context.
        if(database == null) openDatabase(context);
        return instance;
    }

    /**
     * 创建本地文件
     */
    private static void createShareFile(Context context) {
        File file = new File(getDatabaseDir(context) + "/share.db");
        // SQLite accepts the empty file made by createNewFile and sets it up as a new database
        // when it is opened.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建共享的表
     */
    private static void createTable() {
        // Skipped when opening did not happen and database is still null.
        if (database != null) {
            String createShare = "CREATE TABLE IF NOT EXISTS share ( " +
                    "id integer PRIMARY KEY," +
                    "name text," +
                    "value text)";
            database.execSQL(createShare);
        }
    }

    private static void openDatabase(Context context) {
        if (database != null) return;
        createShareFile(context);
        // If the file still does not exist, database stays null and the next getInstance call
        // tries again.
        if (new File(getDatabaseDir(context) + "/share.db").exists()) {
            database = context.openOrCreateDatabase(getDatabaseDir(context) + "/share.db", Context.MODE_PRIVATE, null);
        }
        createTable();
    }

    /**
     * 获取数据库存放路径
     */
    private static String getDatabaseDir(Context context) {
        File externalCacheDir = context.getExternalCacheDir();
        String path;
        if (externalCacheDir != null) {
            path = externalCacheDir.getAbsolutePath() + "/database";
        } else {
            path = context.getCacheDir().getAbsolutePath() + "/database";
        }
        if (!new File(path).exists()) {
            new File(path).mkdirs();
        }
        return path;
    }

}
