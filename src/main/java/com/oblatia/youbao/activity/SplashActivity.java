/*
 * Shows a full-screen splash for three seconds, then opens the guide screen the first time each
 * app version runs and the main screen otherwise. The location helper is started and stopped with
 * this activity's onStart and onStop.
 */
package com.oblatia.youbao.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.oblatia.youbao.R;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.base.YoubaoApplication;
import com.oblatia.youbao.utils.DeviceInfoUtil;
import com.oblatia.youbao.utils.IntentUtil;
import com.oblatia.youbao.utils.LogUtil;
import com.oblatia.youbao.utils.PreferencesUtil;
import com.oblatia.youbao.utils.location.LocationUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 启动、欢迎页
 */
public class SplashActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        MobclickAgent.setDebugMode(false);
        // Uses the handler from the base activity. The check runs once, 3000 ms after creation.
        handler.postDelayed(new Runnable() {
            public void run() {
                String versionName = DeviceInfoUtil.getVersionName(YoubaoApplication.getInstance());
                LogUtil.e("aaa", "versionname:" + versionName);
                // The preference key is the current version name and defaults to true. A missing
                // key counts as a first run, so each new version shows the guide once.
                boolean isFirstGuide = PreferencesUtil.getBooleanData(versionName, true);
                if (isFirstGuide) {
                    //第一次启动，进入引导页
                    PreferencesUtil.saveBooleanData(versionName, false);
                    goGuide();
                } else {
                    goMain();
                }

            }
        }, 3000);
    }

    private void goGuide() {
        IntentUtil.startActivity(activity, GuideActivity.class);
        finish();
    }

    private void goMain() {
        IntentUtil.startActivity(activity, MainActivity.class);
        finish();
    }


    @Override
    protected void onStart() {
        super.onStart();
        LocationUtil.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocationUtil.getInstance().onStop();
    }
}
