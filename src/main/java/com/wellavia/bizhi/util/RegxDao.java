/*
 * Stores named rules in a SQLite table regxer with columns id, name, regxer, type and status. The
 * connection lives in a static field that openDatabase must set first. Until then, insert and
 * update do nothing, regxerExists reports false, and queryRegxers returns an empty list.
 * queryRegxers turns rows into MyRegxEntity objects in ascending id order. The file sits in a
 * database folder under the external cache directory, or under the internal cache when that is
 * unavailable.
 */
package com.wellavia.bizhi.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Nullable;

import com.wellavia.bizhi.entity.MyRegxEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库辅助类
 */
public final class RegxDao {

    private static RegxDao instance = null;
    public static SQLiteDatabase database = null;
    public static RegxDao getInstance() {
        if(instance == null) instance = new RegxDao();
        return instance;
    }

    /**
     * 判断规则是否存在
     */
    public static boolean regxerExists(String name) {
        int count = 0;
        if(database != null) {
            // String.valueOf turns a null name into the text "null", so the query still runs.
            Cursor cursor = database.rawQuery("SELECT count(*) FROM regxer WHERE name = ?", new String[]{String.valueOf(name)});
            if(cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count != 0;
    }

    /**
     * 插入规则
     */
    public static void insertRegxer(String name,String subclass ,String regxer, String status) {
        // Names stay unique only through this check: an existing name makes the call a no-op, not
        // an update.
        if(database != null && !regxerExists(name)) {
            String insert = "INSERT INTO regxer VALUES (null,?,?,?,?)";
            // Values follow the column order id, name, regxer, type, status. The null id lets
            // SQLite assign the next rowid, and subclass goes into type.
            database.execSQL(insert, new Object[]{name, regxer, subclass, status});
        }
    }

    /**
     * 更新规则
     */
    public static void updateRegxer(String name, String newRegxer) {
        if(database != null) {
            // Changes only the rule text of rows with that name; type and status keep their
            // values. An unknown name matches no row.
            database.execSQL("update regxer set regxer = ? where name = ?", new Object[]{newRegxer, name});
        }
    }


    /**
     * 打开规则数据库，并创建规则表
     */
    public static void openDatabase(Context context) {
        // Must run before any other method. CREATE TABLE IF NOT EXISTS leaves an existing table
        // and its rows untouched on later calls.
        database = context.openOrCreateDatabase(getDatabaseDir(context) + "/regxer.db", Context.MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS regxer ( " +
                "id integer PRIMARY KEY," +
                "name text," +
                "regxer text," +
                "type text," +
                "status text)");
    }

    //返回缓存存放路径
    public static String getDatabaseDir(Context context) {
        // mkdirs also creates missing parent folders, and its result is not checked before the
        // path is returned.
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

    public static List<MyRegxEntity> queryRegxers(@Nullable String subclass,@Nullable String whereClause) {
        String sql = "SELECT * FROM regxer ";
        String[] args = null;
        //单独type筛选
        if (subclass!=null && whereClause==null) {
            sql = sql + "WHERE type = ? ";
            args = new String[]{subclass};
        }
        //单独whereClause筛选
        if (whereClause!=null && subclass==null) {
            sql = sql + whereClause;
        }
        //两者结合搜索
        if (whereClause!=null && subclass!=null) {
            sql = sql + "WHERE type = ? and " + whereClause;
            args = new String[]{subclass};
        }
        sql = sql + " ORDER BY id ASC";
        List<MyRegxEntity> regxers = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, args);
            if(cursor.moveToFirst()) {
                do {
                    MyRegxEntity myRegxEntity = new MyRegxEntity();
                    // Column indexes follow the table layout: 1 name, 2 regxer, 3 type, 4 status.
                    // The rule text is passed to initWithLinkRegxer and is also stored as is.
                    myRegxEntity.initWithLinkRegxer(cursor.getString(2));
                    myRegxEntity.setRegxer(cursor.getString(2));
                    myRegxEntity.setRegxerName(cursor.getString(1));
                    myRegxEntity.setStatus(cursor.getString(4));
                    myRegxEntity.setRegxerType(cursor.getString(3));
                    regxers.add(myRegxEntity);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any query error, including a null database, is printed, and the rows read before it
            // are returned.
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return regxers;
    }


}
