/*
 * Bank card editing screen. On open it loads the saved card through PersonReq.findCard and fills
 * the holder name, bank, branch and card number. The confirm button checks the three editable
 * fields and sends them with PersonReq.putCard. Each click copies the entered values into fields
 * that putCard reads, so putCard must run only after onClick has set them. Success closes the
 * screen; failure keeps it open and shows the server message.
 */
package com.oblatia.youbao.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.oblatia.youbao.R;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.datamodel.BankCardModel;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.oblatia.youbao.utils.http.PersonReq;
import com.markupartist.android.widget.ActionBar;

public class BankManagementActivity extends ActivityBase implements
		View.OnClickListener {
	private TextView user_name;
	private EditText bank_name;
	private EditText bank_stree_name;
	private EditText bank_num;
	private View comfirm_btn;

	private String bankName;
	private String bankBranch;
	private String bankCard;
	/**
	 * Card record from the last successful findCard; null before that.
	 */
	private BankCardModel data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_management);
		initActionBar();

		user_name = (TextView) findViewById(R.id.user_name);
		bank_name = (EditText) findViewById(R.id.bank_name);
		bank_stree_name = (EditText) findViewById(R.id.bank_stree_name);
		bank_num = (EditText) findViewById(R.id.bank_num);
		comfirm_btn = findViewById(R.id.comfirm_btn);

		comfirm_btn.setOnClickListener(this);

		// 获取银行卡信息
		findCard();
	}

	@Override
	public void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("银行卡管理");
		actionBar.setHomeAction(new LeftAction());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comfirm_btn:
			// Values are captured before validation, so putCard sends exactly what was checked
			// even if the user edits afterwards.
			bankName = bank_name.getText().toString();
			bankBranch = bank_stree_name.getText().toString();
			bankCard = bank_num.getText().toString();
			// The first empty field, in the order bank, branch, card number, gets a toast and
			// nothing is sent.
			if (bankName.isEmpty()) {
				toast("请输入开户银行");
			} else if (bankBranch.isEmpty()) {
				toast("请输入开户支行");
			} else if (bankCard.isEmpty()) {
				toast("请输入银行卡号");
			} else {
				// 提交到服务端
				putCard();
			}
			break;

		default:
			break;
		}

	}

	public void findCard() {
		DialogUtil.showProgressDialog(this, "");
		PersonReq.findCard(new HttpUtilInterface() {
			@Override
			public void success(int statusCode, ResultModel result) {
				DialogUtil.dismissProgressDialog();
				data = JSON.parseObject(result.data, BankCardModel.class);
				// Unlike AssetsOffActivity, bank and branch fill separate fields here, so each can
				// be corrected before resubmitting.
				user_name.setText(data.accountname);
				bank_name.setText(data.bank);
				bank_stree_name.setText(data.branch);
				bank_num.setText(data.account);
			}

			@Override
			public void failure(int statusCode, ResultModel result) {
				DialogUtil.dismissProgressDialog();
				toast(result.msg);
			}
		});
	}

	/**
	 * 提交银行卡信息
	 */
	public void putCard() {
		DialogUtil.showProgressDialog(this, "");
		PersonReq.putCard(bankName, bankBranch, bankCard,
				new HttpUtilInterface() {
					@Override
					public void success(int statusCode, ResultModel result) {
						// The progress dialog is dismissed before finish so it does not outlive
						// the activity.
						DialogUtil.dismissProgressDialog();
						toast("银行卡信息提交成功");
						finish();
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
			BankManagementActivity.this.finish();
		}
	}

}
