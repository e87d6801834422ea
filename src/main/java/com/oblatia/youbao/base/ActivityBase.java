/*
 * Common base for the app's activities. It hides the window title, registers the activity with
 * YoubaoApplication on create and unregisters it on destroy, and pairs MobclickAgent resume and
 * pause calls for Umeng analytics. It also offers a centered short toast, which is shown only
 * while the app is in the foreground.
 */
package com.oblatia.youbao.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Window;
import android.widget.Toast;

import com.oblatia.youbao.R;
import com.oblatia.youbao.utils.PackageUtil;
import com.oblatia.youbao.utils.StringUtil;
import com.markupartist.android.widget.ActionBar;
import com.umeng.analytics.MobclickAgent;

public class ActivityBase extends AppCompatActivity {
    protected ActionBar actionBar;
    protected Activity activity;
    protected Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any subclass calls setContentView, which window features require.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        activity = this;
        YoubaoApplication.getInstance().addActivity(this);
    }

    protected void initActionBar() {
        // Caches the lookup; if it runs before the layout is set it stays null and the next call
        // tries again.
        if (actionBar == null) {
            actionBar = (ActionBar) findViewById(R.id.actionbar);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the addActivity call in onCreate, so the application's activity record is
        // cleared when this activity ends.
        YoubaoApplication.getInstance().finishActivity(this);
    }

    public void toast(String msg) {
        if (this != null) {
            // The foreground check runs here and again when the message is handled, because the
            // app may go to the background in between.
            if (PackageUtil.isTopApplication(this)) {
                Message message = mToastHandler.obtainMessage(0, msg);
                mToastHandler.sendMessage(message);
            }
        }
    }

    /**
     * Overrides dispatchMessage rather than handleMessage, so every message goes through this
     * code; null or empty text is dropped.
     */
    private Handler mToastHandler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            String toastStr = (String)msg.obj;
            if(!StringUtil.isNullorEmpty(toastStr))
            {
                if(PackageUtil.isTopApplication(ActivityBase.this))
                {
                    Toast toast = Toast.makeText(ActivityBase.this, toastStr, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        }
    };
}
