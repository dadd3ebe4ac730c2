/*
 * Shows a GDT splash ad at launch, then opens MainActivity. On API 23 and up it first checks three
 * runtime permissions; if any is missing it requests them and loads the ad only once all are
 * granted, and otherwise opens the app's settings page and finishes. After loading, SDK callbacks
 * drive the exit: dismissal and the countdown tap go through goToMain, whose skipReady flag is
 * shared with onPause and onResume so the jump waits until the activity is in the foreground. A
 * failed load instead waits out minSplashMillis on mainHandler. Back and Home key events are
 * consumed.
 */
package com.wellavia.bizhi.ad;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;
import com.wellavia.bizhi.R;
import com.wellavia.bizhi.activity.MainActivity;
import com.wellavia.bizhi.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity implements SplashADListener {
    private SplashAD splashAD;
    private ViewGroup container;
    private TextView skipView;
    private TextView skipCountdownView;
    /**
     * goToMain opens MainActivity only when this is true; otherwise it just sets it. onResume sets
     * it and onPause clears it, so a dismissal that arrives while paused (for example after an ad
     * click leaves the app) is deferred: goToMain sets the flag, and the next onResume sees it and
     * calls goToMain again, which now launches.
     */
    public boolean skipReady = false; // 用于判断能否跳转到 MainActivity 的标记

    private int minSplashMillis = 2000; // 广告加载失败时，开屏页至少停留的时间，单位：ms
    private long loadStartTime = 0; // LoadAD 的开始时间
    private Handler mainHandler = new Handler(Looper.getMainLooper()); // 主线程的 Handler，用于 AD 加载失败时延迟一段时间跳转至下一个 Activity

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        container = this.findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        skipCountdownView = findViewById(R.id.skip_view2);
        TextView splashV = findViewById(R.id.splash_v);
        splashV.setText("v" + CommonUtils.getVersionName(this));


        if (Build.VERSION.SDK_INT >= 23) {
            checkAndRequestPermission();
        } else {
            loadSplashAd(this, container, skipView, "YOUR_GDT_APP_ID", getPosId(), this);
        }
    }

    /**
     * An empty or missing pos_id extra falls back to the built-in placement id.
     */
    private String getPosId() {
        String posId = getIntent().getStringExtra("pos_id");
        if (TextUtils.isEmpty(posId)) {
            posId = "YOUR_GDT_SPLASH_POS_ID";
        }
        return posId;
    }


    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // Only permissions not yet granted are collected; if the list stays empty the ad loads at
        // once.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            loadSplashAd(this, container, skipView, "YOUR_GDT_APP_ID", getPosId(), this);
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以调用SDK，否则不要调用SDK。
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // Request code 1024 is the one onRequestPermissionsResult checks for.
            requestPermissions(requestPermissions, 1024);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean hasAllPermission = false;
        // Any other request code leaves the flag false and takes the settings path. For 1024, a
        // single denial fails the check, and an empty grantResults array counts as all granted.
        if (requestCode == 1024) {
            hasAllPermission = true;
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    hasAllPermission = false;
                    break;
                }
            }
        }

        if (hasAllPermission) {
            loadSplashAd(this, container, skipView, "YOUR_GDT_APP_ID", getPosId(), this);
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            // Opens this app's details page in system settings, then finishes so the splash does
            // not stay on screen with no ad.
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + getPackageName());
            intent.setData(uri);
            this.startActivity(intent);
            finish();
        }
    }

    private void loadSplashAd(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId, SplashADListener adListener) {
        // Start time read by onNoAD to work out how much of minSplashMillis is left.
        loadStartTime = System.currentTimeMillis();
        splashAD = new SplashAD(activity,
                skipContainer, // 自定义的跳过按钮
                appId,
                posId,
                adListener, // 广告状态监听器
                0); // 拉取广告的超时时长，设为0表示使用SDK默认的超时时长。

        LoadAdParams loadAdParams = new LoadAdParams();
        loadAdParams.setLoginAppId("testAppId");
        loadAdParams.setLoginOpenid("testOpenId");
        loadAdParams.setUin("testUin");
        splashAD.setLoadAdParams(loadAdParams);
        // 拉取开屏广告，成功后即进行广告展示。
        splashAD.fetchAndShowIn(adContainer);
    }

    @Override
    public void onADPresent() {
        // The countdown label appears only once an ad is showing; tapping it goes through
        // goToMain, so the skipReady rules still apply.
        skipCountdownView.setVisibility(View.VISIBLE);
        skipCountdownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMain();
            }
        });
    }

    @Override
    public void onADTick(long leftTime) {
        // Milliseconds are rounded to whole seconds: 4400 ms shows 4 and 4600 ms shows 5.
        int leftSeconds = Math.round(leftTime / 1000f);
        skipCountdownView.setText(String.format("点击跳过 %d", leftSeconds));
    }

    @Override
    public void onADDismissed() {
        goToMain();
    }

    @Override
    public void onNoAD(AdError error) {
        long alreadyDelayMills = System.currentTimeMillis() - loadStartTime;//已经消耗了多少时间
        // Example: a failure 500 ms after loading starts waits 1500 ms more; one at 2500 ms waits
        // 0.
        long shouldDelayMills = alreadyDelayMills > minSplashMillis ? 0 : minSplashMillis - alreadyDelayMills;//为了防止加载广告失败后立即跳出开屏 这里在延时至少minSplashMillis 再跳出
        mainHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // This path does not check skipReady, so it launches MainActivity even
                        // while the activity is paused.
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();
                    }
                },
                shouldDelayMills
        );
    }

    @Override
    public void onADClicked() {
    }

    private void goToMain() {
        if (skipReady) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        } else {
            skipReady = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键和Home键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so a dismissal that arrives in the background only arms the flag instead of
        // launching.
        skipReady = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A jump deferred while paused happens here; afterwards the flag is set so a later
        // dismissal in the foreground launches at once.
        if (skipReady) {
            goToMain();
        }
        skipReady = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending onNoAD launch so it cannot run after the activity is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onADExposure() {
        // 开屏广告曝光回调
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        //广告加载成功回调
    }
}
