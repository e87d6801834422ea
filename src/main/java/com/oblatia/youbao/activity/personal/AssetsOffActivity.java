/*
 * Asset transfer form. The launching intent supplies the three amounts shown beside three check
 * boxes, and a bank card lookup prefills the holder name, bank and card number. The boxes act as
 * one choice whose index is kept in flags and passed to PersonReq.assetsOff once the confirm
 * button's checks pass. A successful transfer posts an UpdateEvents on the default EventBus and
 * closes the screen; a failure shows the server message.
 */
package com.oblatia.youbao.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.oblatia.youbao.R;
import com.oblatia.youbao.activity.address.UpdateEvents;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.datamodel.BankCardModel;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.oblatia.youbao.utils.http.PersonReq;
import com.markupartist.android.widget.ActionBar;

import org.greenrobot.eventbus.EventBus;

public class AssetsOffActivity extends ActivityBase implements View.OnClickListener {
	private CheckBox payment_check;
	private CheckBox commission_check;
	private CheckBox balance_check;
	private TextView payment_text;
	private TextView commission_text;
	private TextView balance_text;
	private TextView assets_money_label;
	private EditText assets_money;
	private EditText assets_open;
	private EditText assets_num;
	private TextView customer_btn;
	private TextView user_name;
	/**
	 * Chosen asset kind: 0 for payment, 1 for commission, 2 for balance. It is set only when a box
	 * becomes checked and keeps its last value if that box is later unchecked, which is why
	 * onClick tests the boxes rather than this field.
	 */
	private int flags;
	private BankCardModel data;
	private String payment;
	private String commission;
	private String balance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assets_off);
		initActionBar();
		user_name = (TextView) findViewById(R.id.user_name);
		payment_check = (CheckBox) findViewById(R.id.payment_check);
		commission_check = (CheckBox) findViewById(R.id.commission_check);
		balance_check = (CheckBox) findViewById(R.id.balance_check);
		payment_text = (TextView) findViewById(R.id.payment_text);
		commission_text = (TextView) findViewById(R.id.commission_text);
		balance_text = (TextView) findViewById(R.id.balance_text);
		assets_money_label = (TextView) findViewById(R.id.assets_money_label);
		assets_money = (EditText) findViewById(R.id.assets_money);
		assets_open = (EditText) findViewById(R.id.assets_open);
		assets_num = (EditText) findViewById(R.id.assets_num);
		customer_btn = (TextView) findViewById(R.id.customer_btn);
		// Checking one box unchecks the other two, whose listeners then receive false and do
		// nothing, so the listeners never loop and at most one box stays checked.
		payment_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					commission_check.setChecked(false);
					balance_check.setChecked(false);
					AssetsOffActivity.this.flags = 0;
				}
			}
		});
		commission_check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							payment_check.setChecked(false);
							balance_check.setChecked(false);
							AssetsOffActivity.this.flags = 1;
						}
					}
				});
		balance_check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							commission_check.setChecked(false);
							payment_check.setChecked(false);
							AssetsOffActivity.this.flags = 2;
						}

					}
				});
		customer_btn.setOnClickListener(this);

		// 从之前页面获取的数据
		payment = getIntent().getExtras().getString("payment");
		commission = getIntent().getExtras().getString("commission");
		balance = getIntent().getExtras().getString("balance");

		// Each label puts the kind name on its first line and the amount after a fullwidth yuan
		// sign on the second; for example, balance "12.50" gives (￥12.50). An absent key prints as
		// null, and an intent with no extras at all makes getExtras() above return null and throw.
		balance_text.setText("余额\n(\uffe5" + balance + ")");
		payment_text.setText("货款\n(\uffe5" + payment + ")");
		commission_text.setText("佣金\n(\uffe5" + commission + ")");

		// Started last so the card fields it fills already exist; if it answers late, its setText
		// calls replace whatever the user has typed.
		findCard();
	}

	@Override
	public void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("资产转出");
		actionBar.setHomeAction(new LeftAction());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.customer_btn:
			// Checks run in this order and stop at the first gap: asset kind, amount, bank, card
			// number. Each gap shows its own toast and nothing is sent, and only emptiness is
			// tested, not the amount's format.
			if (!payment_check.isChecked() && !commission_check.isChecked()
					&& !balance_check.isChecked()) {
				toast("请选择转出资产种类");
			} else if (assets_money.getText().toString().isEmpty()) {
				toast("请输入转出金额");
			} else if (assets_open.getText().toString().isEmpty()) {
				toast("请输入开户行");
			} else if (assets_num.getText().toString().isEmpty()) {
				toast("请输入银行卡");
			} else {
				assetsOff();
			}

			break;
		default:
			break;
		}

	}

	/**
	 * 资产转出
	 */
	private void assetsOff() {
		DialogUtil.showProgressDialog(this, "");
		// Arguments go as kind, amount, card number, then bank text, read from the fields at the
		// moment of sending.
		PersonReq.assetsOff(flags, assets_money.getText().toString(), assets_num.getText().toString(),assets_open.getText().toString(), new HttpUtilInterface() {
			@Override
			public void success(int statusCode, ResultModel result) {
				// The event is posted before finishing so subscribers to UpdateEvents learn of the
				// transfer.
				EventBus.getDefault().post(new UpdateEvents());
				toast("资料提交成功");
				DialogUtil.dismissProgressDialog();
				finish();
			}

			@Override
			public void failure(int statusCode, ResultModel result) {
				DialogUtil.dismissProgressDialog();
				toast(result.msg);
			}
		});

	}

	public void findCard() {
		DialogUtil.showProgressDialog(this, "");
		PersonReq.findCard(new HttpUtilInterface() {
			@Override
			public void success(int statusCode, ResultModel result) {
				DialogUtil.dismissProgressDialog();
				data = JSON.parseObject(result.data, BankCardModel.class);
				user_name.setText(data.accountname);
				// Bank and branch are joined into one editable field with no separator; for
				// example, bank "ABC" and branch "East" give "ABCEast".
				assets_open.setText(data.bank + data.branch);
				assets_num.setText(data.account);
			}

			@Override
			public void failure(int statusCode, ResultModel result) {
				DialogUtil.dismissProgressDialog();
				toast(result.msg);
			}
		});
	}

	private class LeftAction extends ActionBar.AbstractAction {

		public LeftAction() {
			super(R.drawable.btn_back_sel);
		}

		@Override
		public void performAction(View view) {
			AssetsOffActivity.this.finish();
		}
	}

}
