/*
 * Holds six string fields that Gson fills from JSON keys of the same names, leaving absent keys
 * null. objectFromData creates a new Gson on each call, and the values can be read only through
 * the getters.
 */
package com.wellavia.bizhi.jxson;

import com.google.gson.Gson;

public class Jx_picv {

    private String upmsg;
    private String uppanurl;
    private String upurl;
    private String banben;
    private String isup;
    private String gonggao;

    public static Jx_picv objectFromData(String str) {

        return new Gson().fromJson(str, Jx_picv.class);
    }

    public String getUpmsg() {
        return upmsg;
    }

    public String getUppanurl() {
        return uppanurl;
    }

    public String getUpurl() {
        return upurl;
    }

    public String getBanben() {
        return banben;
    }

    public String getIsup() {
        return isup;
    }

    public String getGonggao() {
        return gonggao;
    }
}
