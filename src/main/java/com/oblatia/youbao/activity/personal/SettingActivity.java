/*
 * Settings screen whose rows open the password, pay-setting and about screens, and whose exit
 * button logs the user out and closes the screen. onCreate binds every row and the exit button to
 * onClick, which dispatches on the view id. The action bar's home action closes the screen.
 */
package com.oblatia.youbao.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.youbao.R;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.datamodel.UserInfo;
import com.oblatia.youbao.utils.IntentUtil;
import com.markupartist.android.widget.ActionBar;

public class SettingActivity extends ActivityBase implements View.OnClickListener{

	private TextView Exit_btn;
	private LinearLayout layout_pay_password, layout_about_me, layout_pay_password_set, layout_login_password;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set);
		initActionBar();
		Exit_btn = (TextView)findViewById(R.id.Exit_btn);
		layout_pay_password = (LinearLayout)findViewById(R.id.layout_pay_password);
		layout_about_me = (LinearLayout)findViewById(R.id.layout_about_me);
		layout_pay_password_set = (LinearLayout)findViewById(R.id.layout_pay_password_set);
		layout_login_password = (LinearLayout)findViewById(R.id.layout_login_password);
		layout_login_password.setOnClickListener(this);
		layout_pay_password_set.setOnClickListener(this);
		layout_about_me.setOnClickListener(this);
		Exit_btn.setOnClickListener(this);
		layout_pay_password.setOnClickListener(this);
	}
	
	@Override
	public void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("设置");
		// The home action shows the back drawable and finishes without setting a result, so a
		// caller waiting for a result gets the cancelled code.
		actionBar.setHomeAction(new LeftAction());
	}

	private class LeftAction extends ActionBar.AbstractAction{

		public LeftAction() {
			super(R.drawable.btn_back_sel);
		}

		@Override
		public void performAction(View view) {
			finish();
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_login_password:
			// Both password rows open ModifyPasswordActivity; the extra argument, 0 here and 1 for
			// the pay password row, is what tells the two uses apart.
			IntentUtil.startActivity(activity, ModifyPasswordActivity.class,0);
			break;
			
		case R.id.layout_pay_password:
			IntentUtil.startActivity(activity, ModifyPasswordActivity.class,1);
			break;
			
		case R.id.layout_pay_password_set:
			IntentUtil.startActivity(activity, PaySettingActivity.class);
			break;

		case R.id.layout_about_me:
			IntentUtil.startActivity(activity, AboutUsActivity.class);
			break;
			
		case R.id.Exit_btn:
			// Login state is cleared before RESULT_OK is returned, so a screen that launched this
			// one for a result can react to the logout.
			UserInfo.getInstance().exitLogin();
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}
	
}
