/*
 * Holds the same DAO wrapper as UserDao, but for UserbeanPics rows in their own table, obtained
 * from the same DatabaseHelper. Most methods catch SQLException, print it and return a fallback
 * value; the constructor, deleteById and saveUser throw instead. Besides fetching by id and
 * counting, it offers two lookups that turn a vID or a uUrl into the stored uId, with -1 for no
 * match.
 */
package com.wellavia.library.shujuku;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

public class UserDaoPics {

    private Context mContext;
    private Dao<UserbeanPics, Integer> dao;

    public UserDaoPics(Context context) throws SQLException {
        dao = OpenHelperManager.getHelper(context, DatabaseHelper.class).getDao(UserbeanPics.class);
        mContext = context;
    }

    /**
     * Returns true for an already empty table or when at least one row was deleted. A failing
     * count leaves rowsAffected at 0 and also yields true.
     */
    public boolean clearTableData() {
        long rowsAffected = 0;
        try {
            rowsAffected = dao.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (rowsAffected == 0) {
            //表格中没有任何数据
            return true;
        }

        int deleted = 0;
        final DeleteBuilder<UserbeanPics, Integer> deleteBuilder = dao.deleteBuilder();
        try {
            // uId is the generated key, so this condition selects the rows that countOf counted
            // above.
            deleteBuilder.where().isNotNull("uId");
            deleted = deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return deleted > 0;
    }

    /**
     * Unlike UserDao.deleteById, this drops the deleted-row count, so callers cannot tell whether
     * a row was removed.
     */
    public void deleteById(int id) throws SQLException {
        dao.deleteById(id);
    }

    public List<UserbeanPics> getAll() {
        List<UserbeanPics> all = new LinkedList<>();
        try {
            all = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return all;
    }

    /**
     * Runs a prepared COUNT over rows with a non-null uId and returns 0 if preparing or running it
     * throws.
     */
    public long getCount() {
        long counts = 0;
        QueryBuilder<UserbeanPics, Integer> subQueryBuilder = dao.queryBuilder();
        subQueryBuilder.setCountOf(true);
        final Where<UserbeanPics, Integer> userBeanIntegerWhere = subQueryBuilder.where();
        try {
            userBeanIntegerWhere.isNotNull("uId");
            PreparedQuery<UserbeanPics> preparedQuery = subQueryBuilder.prepare();
            counts = dao.countOf(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return counts;
    }

    /**
     * Returns null both for an unknown id and for a failed query.
     */
    public UserbeanPics getUserById(int id) {
        UserbeanPics userbean = null;
        try {
            userbean = dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return userbean;
    }

    /**
     * 通过vID 判断  该图 是否收藏过
     * @return 返回收藏数据的ID，未收藏时返回-1
     */
    public int isUrl(int vId) {
        int id = -1;
        try {
            // The string "vID" must match the column name of the vID field in UserbeanPics. When
            // several rows share a vID, only the first row's uId is returned.
            List<UserbeanPics> beans = dao.queryBuilder().where().eq("vID", vId).query();
            if (beans.size() > 0) {
                id = beans.get(0).getuId();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Same as isUrl(int) but matched on uUrl; -1 when none matches or the query fails.
     */
    public int isUrl(String url) {
        int id = -1;
        try {
            List<UserbeanPics> beans = dao.queryBuilder().where().eq("uUrl", url).query();
            if (beans.size() > 0) {
                id = beans.get(0).getuId();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Writes nothing when a row with this object's id already exists.
     */
    public void saveUser(UserbeanPics userbean) throws SQLException {
        dao.createIfNotExists(userbean);
    }

}
