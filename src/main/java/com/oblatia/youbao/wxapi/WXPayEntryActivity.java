/*
 * Shows the outcome of a WeChat payment and tells other screens about it through EventBus.
 * onCreate finds the views and passes the launching intent to the WeChat API, which reports back
 * through onResp; onNewIntent does the same for a later intent. onResp records the outcome in
 * flags and sets the text, button labels and image. The back action and both buttons read flags,
 * and the buttons also read Contants.WECHAT_PAY_FLAG, to choose which events to post before
 * finishing.
 */
package com.oblatia.youbao.wxapi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.youbao.R;
import com.oblatia.youbao.activity.address.RechargeEvents;
import com.oblatia.youbao.activity.address.UpdateEvents;
import com.oblatia.youbao.activity.address.WXFinishEvent;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.contants.Contants;
import com.markupartist.android.widget.ActionBar;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("NewApi")
public class WXPayEntryActivity extends ActivityBase implements IWXAPIEventHandler,
		View.OnClickListener {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private IWXAPI api;
	private TextView wxpay_text,home,recharge;
	private ImageView img;
	private BaseResp respALL;
	/**
	 * 0 after a successful payment; 1 means failed, also before any response arrives or after an
	 * error code other than 0 or -2; 2 means cancelled.
	 */
	private int flags = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.wxpay_activity);
		this.initActionBar();
		wxpay_text = (TextView) findViewById(R.id.wxpay_text);
		home = (TextView) findViewById(R.id.home);
		home.setOnClickListener(this);
		recharge = (TextView) findViewById(R.id.recharge);
		recharge.setOnClickListener(this);
		img = (ImageView) findViewById(R.id.img);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// The views are looked up first because handleIntent passes the response to onResp, which
		// writes to them.
		api.handleIntent(getIntent(), this);

	}

	@Override
	public void initActionBar() {
		// The inherited actionBar is used only after the superclass setup has run.
		super.initActionBar();
		actionBar.setTitle("支付结果");
		actionBar.setHomeAction(new LeftAction());
	}
	
	private class LeftAction extends ActionBar.AbstractAction {

		public LeftAction() {
			super(R.drawable.btn_back_sel);
		}

		@Override
		public void performAction(View view) {
			// Both refresh events are posted only after success; failure or cancel just closes.
			if (flags == 0) {
				EventBus.getDefault().post(new RechargeEvents());
				EventBus.getDefault().post(new UpdateEvents());
			}
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home:
			// With WECHAT_PAY_FLAG 1, RechargeEvents is always posted and UpdateEvents only after
			// success; any other value posts WXFinishEvent whatever the outcome.
			if (Contants.WECHAT_PAY_FLAG == 1) {
				if (flags == 0) {
					EventBus.getDefault().post(new RechargeEvents());
					EventBus.getDefault().post(new UpdateEvents());
				} else {
					EventBus.getDefault().post(new RechargeEvents());
				}
			} else {
				EventBus.getDefault().post(new WXFinishEvent());
			}
			finish();
			break;
		case R.id.recharge:
			// Success posts either UpdateEvents plus a RechargeEvents marked 0, or WXFinishEvent;
			// otherwise only WECHAT_PAY_FLAG 1 posts anything, so other values just close the
			// screen.
			if (flags == 0) {
				if (Contants.WECHAT_PAY_FLAG == 1) {
					EventBus.getDefault().post(new UpdateEvents());
					RechargeEvents mEvent = new RechargeEvents();
					mEvent.flags = 0;
					EventBus.getDefault().post(mEvent);
				} else {
					EventBus.getDefault().post(new WXFinishEvent());
				}
			} else {
				if (Contants.WECHAT_PAY_FLAG == 1) {
					RechargeEvents mEvent = new RechargeEvents();
					// Marked 1 for both failure and cancel, since flags 2 also lands in this
					// branch.
					mEvent.flags = 1;
					EventBus.getDefault().post(mEvent);
				}
			}
			finish();
			break;
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent() returning the latest delivery.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	/**
	 * Requests are ignored; only payment responses change this screen.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * setBackground needs API 16, which these annotations declare.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onResp(BaseResp resp) {
		// 5 is the WeChat pay response type
		if (resp.getType() == 5) {
			respALL = resp;
			// Any other errCode leaves flags at failed and the screen unchanged.
			if (respALL.errCode == -1) {
				flags = 1;
				wxpay_text.setText("订单支付失败");
				home.setText("返回首页");
				recharge.setText("重新支付");
				img.setBackground(getResources().getDrawable(R.drawable.shibai));
			} else if (respALL.errCode == -2) {
				// Cancel shows the same buttons as failure but keeps its own value, 2.
				flags = 2;
				wxpay_text.setText("您已取消支付");
				home.setText("返回首页");
				recharge.setText("重新支付");
				img.setBackground(getResources().getDrawable(R.drawable.shibai));
			} else if (respALL.errCode == 0) {
				flags = 0;
				wxpay_text.setText("订单支付成功");
				// After success only the second button's label depends on WECHAT_PAY_FLAG: 1 gives
				// "continue recharging", anything else "continue shopping".
				if (Contants.WECHAT_PAY_FLAG == 1) {
					home.setText("返回首页");
					recharge.setText("继续充值");
				} else {
					home.setText("返回首页");
					recharge.setText("继续购物");
				}
				img.setBackground(getResources().getDrawable(R.drawable.chenggong));
			}
		}
	}
}
