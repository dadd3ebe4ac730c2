/*
 * ORMLite entity for the table shoucangPics, which is separate from Userbean's shoucangPic table.
 * Both DAOs obtain their tables from the same DatabaseHelper. Each row holds a generated uId plus
 * a vID and several string columns, and UserDaoPics searches by vID or uUrl and hands back uId.
 */
package com.wellavia.library.shujuku;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "shoucangPics")
public class UserbeanPics {
    /**
     * The database assigns this key on insert. getUserById and deleteById take it, and both isUrl
     * lookups return it, or -1 when no row matches.
     */
    @DatabaseField(generatedId = true)
    private int uId;
    /**
     * Looked up by UserDaoPics.isUrl(int); nothing here keeps it unique.
     */
    @DatabaseField
    private int vID;
    /**
     * Looked up by UserDaoPics.isUrl(String).
     */
    @DatabaseField
    private String uUrl;
    /**
     * uPicUrl, pIcnum, uName and nOte are plain columns that no query in UserDaoPics filters on.
     */
    @DatabaseField
    private String uPicUrl;
    @DatabaseField
    private String pIcnum;
    @DatabaseField
    private String uName;
    @DatabaseField
    private String nOte;

    public String getnOte() {
        return nOte;
    }

    public String getpIcnum() {
        return pIcnum;
    }

    public int getuId() {
        return uId;
    }

    public String getuName() {
        return uName;
    }

    public String getuPicUrl() {
        return uPicUrl;
    }

    public String getuUrl() {
        return uUrl;
    }

    public int getvID() {
        return vID;
    }

    public void setnOte(String nOte) {
        this.nOte = nOte;
    }

    public void setpIcnum(String pIcnum) {
        this.pIcnum = pIcnum;
    }

    public void setuId(int uId) {
        this.uId = uId;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }

    public void setuPicUrl(String uPicUrl) {
        this.uPicUrl = uPicUrl;
    }

    public void setuUrl(String uUrl) {
        this.uUrl = uUrl;
    }

    public void setvID(int vID) {
        this.vID = vID;
    }
}
