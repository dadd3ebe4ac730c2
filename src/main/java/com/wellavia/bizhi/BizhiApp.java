package com.wellavia.bizhi;

import android.app.Application;

import com.walixiwa.sharedata.ShareData;
import com.wellavia.bizhi.ad.chuanshanjia.TtAdManagerProvider;
import com.wellavia.bizhi.util.RegxDao;

/**
 * Sets up what the screens need before the first one opens: the rule database, the ad SDK and the
 * history store.
 */
public class BizhiApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        RegxDao.openDatabase(this);
        TtAdManagerProvider.init(this);
        ShareData.Companion.init(this);
    }
}
