/*
 * One group of the source manager: the name and info line for its header row, and the sources that
 * ManagerListAdapter shows as its children.
 */
package com.wellavia.bizhi.entity.manager;

import java.util.List;

/**
 * A group of the source manager: its name, info line and sources.
 */
public class ManagerEntity {
    private String groupName;
    private String info;
    /**
     * Needs a non-null list before the adapter counts children; the list is stored as given.
     */
    private List<ManagerItemEntity> itemEntities;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<ManagerItemEntity> getItemEntities() {
        return itemEntities;
    }

    public void setItemEntities(List<ManagerItemEntity> itemEntities) {
        this.itemEntities = itemEntities;
    }
}
