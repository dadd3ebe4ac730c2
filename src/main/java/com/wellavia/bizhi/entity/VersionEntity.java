/*
 * Holds a flat record of strings and flags that is built from a JSON object with Gson and exposed
 * through plain getters and setters.
 */
package com.wellavia.bizhi.entity;

import com.google.gson.Gson;

public class VersionEntity {

    private String version;
    private String downurl;
    private String updateinfo;
    private boolean force;
    private String banner;
    private String apkurl;
    private boolean show;
    private String announce;
    private String jxurl;

    public String getJxurl() {
        return jxurl;
    }

    public void setJxurl(String jxurl) {
        this.jxurl = jxurl;
    }

    /**
     * Gson matches JSON keys to the field names exactly (for example "downurl" or "jxurl"). Absent
     * keys leave strings null and booleans false. Malformed JSON throws JsonSyntaxException, and a
     * null argument returns null.
     */
    public static VersionEntity objectFromData(String str) {

        return new Gson().fromJson(str, VersionEntity.class);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public String getUpdateinfo() {
        return updateinfo;
    }

    public void setUpdateinfo(String updateinfo) {
        this.updateinfo = updateinfo;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getApkurl() {
        return apkurl;
    }

    public void setApkurl(String apkurl) {
        this.apkurl = apkurl;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getAnnounce() {
        return announce;
    }

    public void setAnnounce(String announce) {
        this.announce = announce;
    }


}
