/*
 * Shows a static about screen from the about_us layout, with an action bar carrying the about
 * title and a home action that closes the screen.
 */
package com.oblatia.youbao.activity.personal;

import android.os.Bundle;
import android.view.View;

import com.oblatia.youbao.R;
import com.oblatia.youbao.base.ActivityBase;
import com.markupartist.android.widget.ActionBar;

public class AboutUsActivity extends ActivityBase{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		initActionBar();
	}

	@Override
	public void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("关于优良宝");
		actionBar.setHomeAction(new LeftAction());
	}

	/**
	 * The home action is drawn with the back-button drawable, and tapping it finishes this
	 * activity.
	 */
	private class LeftAction extends ActionBar.AbstractAction {

		public LeftAction() {
			super(R.drawable.btn_back_sel);
		}

		@Override
		public void performAction(View view) {
			AboutUsActivity.this.finish();
		}
	}
}
