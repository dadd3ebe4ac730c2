/*
 * Plain data holder that pairs a regxerName and an info string with a MyRegxEntity; each field is
 * read and written through its own getter and setter with no checks, so any of them may be null.
 */
package com.wellavia.bizhi.entity.manager;

import com.wellavia.bizhi.entity.MyRegxEntity;

public class ManagerItemEntity {
    private String regxerName;
    private String info;
    private MyRegxEntity regxEntity;

    public String getRegxerName() {
        return regxerName;
    }

    public void setRegxerName(String regxerName) {
        this.regxerName = regxerName;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public MyRegxEntity getRegxEntity() {
        return regxEntity;
    }

    public void setRegxEntity(MyRegxEntity regxEntity) {
        this.regxEntity = regxEntity;
    }
}
