// Plain stand-in for the Tencent GDT (广点通, com.qq.e) ad SDK, which is not rebuilt here: every
// request answers "no ad", so that the project's own fallbacks run.
package com.qq.e.comm.constants;

/** Login data passed along with an ad request; the stand-in takes it and keeps none. */
public class LoadAdParams {

    public void setLoginAppId(String loginAppId) {
    }

    public void setLoginOpenid(String loginOpenid) {
    }

    public void setUin(String uin) {
    }
}
