/*
 * Wraps an ORMLite DAO over the Userbean table, which it gets from the shared DatabaseHelper
 * through OpenHelperManager. The query and clear methods catch SQLException, print the stack trace
 * and return a fallback: an empty list, 0, false, null or -1. The constructor, deleteById and
 * saveUser pass the exception on to the caller instead.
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

public class UserDao {

    private Context mContext;
    private Dao<Userbean, Integer> dao = null;

    public UserDao(Context context) throws SQLException {
        dao = OpenHelperManager.getHelper(context, DatabaseHelper.class).getDao(Userbean.class);
        mContext = context;
    }




    /**
     * Returns true when the table was already empty or at least one row was deleted, and false
     * when the delete removed nothing or threw. If countOf throws, rowsAffected stays 0, so the
     * method returns true without trying to delete.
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
        final DeleteBuilder<Userbean, Integer> deleteBuilder = dao.deleteBuilder();
        try {
            deleteBuilder.where().isNotNull("uId");
            deleted = deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return deleted > 0;
    }

    /**
     * Returns the number of rows removed, so 0 means no row had that id.
     */
    public int deleteById(int id) throws SQLException {
        return dao.deleteById(id);
    }

    public List<Userbean> getAll() {
        List<Userbean> all = new LinkedList<>();
        try {
            all = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return all;
    }

    /**
     * Builds a COUNT query limited to rows with a non-null uId and runs it through countOf. It
     * returns 0 when the query fails.
     */
    public long getCount() {
        long counts = 0;
        QueryBuilder<Userbean, Integer> subQueryBuilder = dao.queryBuilder();
        subQueryBuilder.setCountOf(true);
        final Where<Userbean, Integer> userBeanIntegerWhere = subQueryBuilder.where();
        try {
            userBeanIntegerWhere.isNotNull("uId");
            PreparedQuery<Userbean> preparedQuery = subQueryBuilder.prepare();
            counts = dao.countOf(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return counts;
    }

    /**
     * Returns null both when no row has this id and when the query throws.
     */
    public Userbean getUserById(int id) {
        Userbean userbean = null;
        try {
            userbean = dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return userbean;
    }

    /**
     * Returns the uId of the first row whose uUrl equals url, or -1 when none matches or the query
     * throws. With duplicate URLs, which row comes first depends on the database's order.
     */
    public int isUrl(String url) {
        int id = -1;
        try {
            List<Userbean> beans = dao.queryBuilder().where().eq("uUrl", url).query();
            if (beans.size() > 0) {
                id = beans.get(0).getuId();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return id;
    }

    public void saveUser(Userbean userbean) throws SQLException {
        // Inserts the row unless one with the same id already exists, in which case nothing is
        // written.
        dao.createIfNotExists(userbean);
    }

}
