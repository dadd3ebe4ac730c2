package com.wellavia.bizhi.entity;

import com.wellavia.bizhi.util.RegxDao;

/**
 * A named rule with a body, type and status. Setting the status also writes it to the regxer
 * table.
 */
public class MyRegxEntity extends RegxEntity {
    private String regxerName;
    private String regxer;
    private String status;
    private String regxerType;

    public String getRegxerName() {
        return regxerName;
    }

    public void setRegxerName(String regxerName) {
        this.regxerName = regxerName;
    }

    public String getRegxer() {
        return regxer;
    }

    public void setRegxer(String regxer) {
        this.regxer = regxer;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The field is always updated, but the row only when RegxDao.database is non-null. regxerName must
     * be set first, because the row is matched by name.
     */
    public void setStatus(String status) {
        this.status = status;
        //更新数据库
        if (RegxDao.database != null) {
            // Values are bound as arguments, so quotes in status or name cannot change the
            // statement.
            RegxDao.database.execSQL("update regxer set status = ? where name = ?", new Object[]{status, regxerName});
        }
    }

    public String getRegxerType() {
        return regxerType;
    }

    public void setRegxerType(String regxerType) {
        this.regxerType = regxerType;
    }
}
