/*
 * Maps the ORMLite table shoucangPic, one row per stored URL with a database-generated integer
 * key. UserDao reads and writes it and looks rows up by uUrl.
 */
package com.wellavia.library.shujuku;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "shoucangPic")
public class Userbean {
    @DatabaseField(generatedId = true)
    private int uId;
    @DatabaseField
    private String uUrl;

    public int getuId() {
        return uId;
    }

    public String getuUrl() {
        return uUrl;
    }

    public void setuId(int uId) {
        this.uId = uId;
    }

    public void setuUrl(String uUrl) {
        this.uUrl = uUrl;
    }
}
