/*
 * Base fragment that turns the lifecycle and ViewPager visibility hints into four hooks: first
 * visible, visible, first invisible and invisible. The first-visible hook waits until both
 * onActivityCreated and the first visible hint have called initPrepare, so setup runs only when
 * the fragment exists and is shown. onResume and onPause report later visibility changes only
 * while the visibility hint is true. The base hooks only log, so subclasses override them. The
 * class also caches the action bar view and shows toasts the same way ActivityBase does.
 */
package com.oblatia.youbao.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.oblatia.youbao.R;
import com.oblatia.youbao.utils.LogUtil;
import com.oblatia.youbao.utils.PackageUtil;
import com.oblatia.youbao.utils.StringUtil;
import com.markupartist.android.widget.ActionBar;

public class FragmentBase extends Fragment {
    protected ActionBar actionBar;
    protected View view;
    protected Handler handler = new Handler();
    protected AppCompatActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached for the toast code below; it is null before onCreate.
        activity = (AppCompatActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.view = view;

        // Needs the view stored on the line above, because the action bar is looked up inside the
        // fragment's own layout.
        initActionBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // One of the two calls initPrepare waits for; the other is the first visible hint.
        initPrepare();
    }

    protected void initActionBar() {
        if (actionBar == null) {
            actionBar = (ActionBar) view.findViewById(R.id.actionbar);
        }
    }

    private boolean isFirstResume = true;
    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;
    private boolean isPrepared;

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because the first appearance is reported through
        // initPrepare.
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        if (getUserVisibleHint()) {
            onUserVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports hiding only for the page the user is looking at, so off-screen pages in a pager
        // are not notified.
        if (getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    /**
     * 在这里实现Fragment数据的缓加载.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Example: a pager marks the page visible before its activity is created. initPrepare only
        // sets isPrepared here, and onActivityCreated later fires onFirstUserVisible.
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            } else {
                onUserVisible();
            }
        } else {
            if (isFirstInvisible) {
                isFirstInvisible = false;
                onFirstUserInvisible();
            } else {
                onUserInvisible();
            }
        }
    }

    /**
     * The first call only sets isPrepared; every later call fires onFirstUserVisible, because the
     * flag is never reset.
     */
    public synchronized void initPrepare() {
        if (isPrepared) {
            onFirstUserVisible();
        } else {
            isPrepared = true;
        }
    }

    /**
     * Log-only default; subclasses put their deferred loading here.
     */
    public void onFirstUserVisible() {
        LogUtil.log("fragment", this.toString() + "----" + "第一次fragment可见（进行初始化工作）");
    }

    public void onUserVisible() {
        LogUtil.log("fragment", this.toString() + "----" + "fragment可见（切换回来或者onResume）");
    }

    public void onFirstUserInvisible() {
        LogUtil.log("fragment", this.toString() + "----" + "第一次fragment不可见（不建议在此处理事件）");
    }

    public void onUserInvisible() {
        LogUtil.log("fragment", this.toString() + "----" + "fragment不可见（切换掉或者onPause）");
    }

    /**
     * Uses the activity cached in onCreate, so calling it before onCreate gives isTopApplication a
     * null activity.
     */
    public void toast(String msg) {
        if (this != null) {
            if (PackageUtil.isTopApplication(activity)) {
                Message message = mToastHandler.obtainMessage(0, msg);
                mToastHandler.sendMessage(message);
            }
        }
    }


    private Handler mToastHandler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            String toastStr = (String)msg.obj;
            if(!StringUtil.isNullorEmpty(toastStr))
            {
                if(PackageUtil.isTopApplication(activity))
                {
                    Toast toast = Toast.makeText(activity, toastStr, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        }
    };
}
