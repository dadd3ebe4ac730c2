/*
 * Shows a TT splash ad and, when that fails, hands off to the GDT SplashActivity. The fallback
 * fires on a load error, a load timeout, or when message 1 on delayHandler finds no result 2000 ms
 * after start; splashDone records that a result arrived so the delayed message then does nothing.
 * Once an ad loads, the SDK countdown is turned off and a one-second Timer counts down on skipView
 * before opening MainActivity. wasStopped, set in onStop, makes the timer cancel itself and makes
 * onResume go straight to MainActivity.
 */
package com.wellavia.bizhi.ad.chuanshanjia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.wellavia.bizhi.R;
import com.wellavia.bizhi.activity.MainActivity;
import com.wellavia.bizhi.ad.SplashActivity;
import com.wellavia.bizhi.util.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity_csj extends Activity implements WeakHandler.MessageListener {

    private TTAdNative adNative;
    FrameLayout container;
    boolean wasStopped;
    boolean splashDone;
    /**
     * Holds this activity weakly; onDelayedMessage receives the delayed message 1.
     */
    final WeakHandler delayHandler = new WeakHandler(this);
    Timer timer = new Timer();
    /**
     * The timer shows 5 down to 0 on ticks 0 to 5, one second apart, and on tick 6, about six
     * seconds after the ad loads, finds -1 and opens MainActivity.
     */
    int secondsLeft = 5;
    TextView skipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        container = findViewById(R.id.splash_container);
        adNative = TtAdManagerProvider.getAdManager().createAdNative(this);
        delayHandler.sendEmptyMessageDelayed(1, 2000); // 如果2000毫秒内还无法显示开屏广告，就改用广点通开屏页
        skipView = findViewById(R.id.skip_view2);
        TextView splashV = findViewById(R.id.splash_v);
        splashV.setText("v" + CommonUtils.getVersionName(this));
        AdSlot slot = new AdSlot.Builder()
                .setCodeId("")//广告位id ， 需要申请
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        adNative.loadSplashAd(slot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                splashDone = true;
                reloadSplash();
            }

            @MainThread
            @Override
            public void onTimeout() {
                splashDone = true;
                reloadSplash();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's own thread, so view updates are posted to
                        // the UI thread.
                        skipView.post(new Runnable() {
                            @Override
                            public void run() {
                                // After a stop the timer cancels itself; onResume then handles the
                                // jump to MainActivity.
                                if (wasStopped) {
                                    timer.cancel();
                                    timer.purge();
                                } else {
                                    if (secondsLeft < 0) {
                                        goToMain();
                                        skipView.setText(String.format("点击跳过 %d", 0));
                                        timer.cancel();
                                        timer.purge();
                                    } else {
                                        skipView.setText(String.format("点击跳过 %d", secondsLeft));
                                        secondsLeft--;
                                    }
                                }
                            }
                        });
                    }
                }, 0, 1000);

                skipView.setVisibility(View.VISIBLE);
                // The tap-to-skip listener is attached only when CommonUtils.randomIndex() returns
                // something other than 1; otherwise the label only shows the count.
                if (CommonUtils.randomIndex() != 1) {
                    skipView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToMain();
                        }
                    });
                }

                // Set, and the fallback message removed, before the null check, so even a null ad
                // cancels the switch to GDT; in that case the container stays empty while the
                // timer still runs on to MainActivity.
                splashDone = true;
                delayHandler.removeCallbacksAndMessages(null);
                if (ttSplashAd == null) {
                    return;
                }
                //获取SplashView
                View view = ttSplashAd.getSplashView();
                container.removeAllViews();
                container.addView(view);
                //关闭SDK自带的倒计时，由上面的计时器自行倒计时
                ttSplashAd.setNotAllowSdkCountdown();

                //设置SplashView的交互监听器
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                        goToMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        goToMain();
                    }
                });

            }
        }, 2000);
    }

    @Override
    protected void onResume() {
        // Coming back after onStop goes straight to MainActivity and drops any pending fallback
        // message.
        if (wasStopped) {
            delayHandler.removeCallbacksAndMessages(null);
            goToMain();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        wasStopped = true;
    }

    void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    void reloadSplash() {
        //加载失败，改用广点通开屏页
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDelayedMessage(Message msg) {
        // Message 1 switches to GDT only if no load result has arrived yet.
        if (msg.what == 1 && !splashDone) {
            //超时未展示，改用广点通开屏页
            reloadSplash();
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
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown and the pending fallback so neither fires after the activity is
        // gone.
        timer.cancel();
        delayHandler.removeCallbacksAndMessages(null);
        container.removeAllViews();
    }

}
