/*
 * Account settings screen built on the setting layout. Tapping the area row opens
 * PersonalDataActivity and tapping the address row opens ModifyAddressActivity, both through
 * IntentUtil. The action bar's home action closes the screen.
 */
package com.oblatia.youbao.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.oblatia.youbao.R;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.datamodel.UserInfo;
import com.oblatia.youbao.utils.IntentUtil;
import com.markupartist.android.widget.ActionBar;

public class AccountManagerActivity extends ActivityBase implements
		View.OnClickListener {

	private LinearLayout layout_area;
	private LinearLayout layout_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		// The action bar is set up before the rows are looked up. The two rows below get this
		// activity as their click listener.
		initActionBar();
		layout_area = (LinearLayout) this.findViewById(R.id.layout_area);
		layout_address = (LinearLayout) this.findViewById(R.id.layout_address);
		layout_area.setOnClickListener(this);
		layout_address.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_area:
			IntentUtil.startActivity(activity, PersonalDataActivity.class);
			break;
		case R.id.layout_address:
			IntentUtil.startActivity(activity, ModifyAddressActivity.class);
			break;
		// Logging out clears the login state on the shared UserInfo instance. It then returns
		// RESULT_OK with an empty intent, so a caller that started this screen for a result can
		// react after it closes.
		case R.id.Exit_btn:
			// 退出登录
			UserInfo.getInstance().exitLogin();
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("账户管理");
		actionBar.setHomeAction(new LeftAction());
	}

	private class LeftAction extends ActionBar.AbstractAction {

		public LeftAction() {
			super(R.drawable.btn_back_sel);
		}

		@Override
		public void performAction(View view) {
			AccountManagerActivity.this.finish();
		}
	}
}
