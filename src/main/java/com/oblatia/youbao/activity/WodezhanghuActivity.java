/*
 * Shows the signed-in user's account screen, using the personal data cached in UserInfo and the
 * server replies chosen by the user's role. onCreate binds the views, opens a progress dialog and
 * fills the profile and asset fields with setValue. It then starts the wage request, the business
 * query, both or neither, depending on the role. Each request's success and failure callbacks
 * close the dialog and fill their own section. userAbstractModel is the shared state. It is read
 * once in onCreate and is used again by queryBusiness for the mobile number and the role checks.
 */
package com.oblatia.youbao.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.oblatia.youbao.R;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.datamodel.QueryBusinessModel;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.datamodel.UserAbstractModel;
import com.oblatia.youbao.datamodel.UserInfo;
import com.oblatia.youbao.datamodel.WageModel;
import com.oblatia.youbao.utils.ConstantsUtil;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.LogUtil;
import com.oblatia.youbao.utils.ResUtil;
import com.oblatia.youbao.utils.http.BussinessReq;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.oblatia.youbao.utils.http.PersonReq;
import com.oblatia.youbao.widget.Spanny;
import com.markupartist.android.widget.ActionBar;

/**
 * 我的账户
 */

public class WodezhanghuActivity extends ActivityBase {

	/**
	 * These views are bound in initView and written by setValue and the two request callbacks, so
	 * initView must run before any of them.
	 */
	private SimpleDraweeView sdv_avatar;
	private TextView tv_role, tv_address, tv_score, tv_point, tv_balance, tv_commission, tv_huokuan, tv_yixiaofei, tv_grantScore, tv_shengyukeling, tv_detail, tv_name, tv_store,
			tv_operator, tv_mobile, tv_store_address;
	private View layout_detail, layout_huokuan, layout_commission;
	private LinearLayout layout_store;

	/**
	 * Snapshot of the cached personal data taken in onCreate; its role decides which sections are
	 * visible and which requests are sent.
	 */
	private UserAbstractModel userAbstractModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount);
		initActionBar();
		initView();

		DialogUtil.showProgressDialog(activity, ResUtil.getString(R.string.str_load));
		userAbstractModel = UserInfo.getInstance().getPersonalData();
		// setValue writes into the views, so it has to follow initView.
		setValue();
		// Wage data is only fetched for these four roles, the same roles for which setValue makes
		// layout_detail visible to show the result.
		if (ConstantsUtil.isCM(userAbstractModel.role) || ConstantsUtil.isAM(userAbstractModel.role) || ConstantsUtil.isCustomerManager(userAbstractModel.role) || ConstantsUtil.isAreaManager(userAbstractModel.role)) {
			reqWage();
		}
		// The store query runs for CM, AM and merchants, the same roles for which its success
		// callback shows layout_store.
		if (ConstantsUtil.isCM(userAbstractModel.role) || ConstantsUtil.isAM(userAbstractModel.role) || ConstantsUtil.isMerchants(userAbstractModel.role)) {
			queryBusiness();
		}
        // Closed right away for the ordinary role; in the request paths above it is closed by the
        // callbacks instead.
        if (ConstantsUtil.isOrdinary(userAbstractModel.role)) {
            DialogUtil.dismissProgressDialog();
        }
	}

	private void initView() {
		sdv_avatar = (SimpleDraweeView) findViewById(R.id.sdv_avatar);
		tv_role = (TextView) findViewById(R.id.tv_role);
		tv_address = (TextView) findViewById(R.id.tv_address);
		// Address, wage detail, name, store phone and store address are made selectable so the
		// user can copy them.
		tv_address.setTextIsSelectable(true);
		tv_score = (TextView) findViewById(R.id.tv_score);
		tv_point = (TextView) findViewById(R.id.tv_point);
		tv_detail = (TextView) findViewById(R.id.tv_detail);
		tv_detail.setTextIsSelectable(true);
		tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setTextIsSelectable(true);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		tv_huokuan = (TextView) findViewById(R.id.tv_huokuan);
		tv_commission = (TextView) findViewById(R.id.tv_commission);
		tv_yixiaofei = (TextView) findViewById(R.id.tv_yixiaofei);
		tv_grantScore = (TextView) findViewById(R.id.tv_grantScore);
		tv_shengyukeling = (TextView) findViewById(R.id.tv_shengyukeling);
		// Only queryBusiness's success callback changes this store block's visibility.
		layout_store = (LinearLayout) findViewById(R.id.layout_store);
		layout_detail = findViewById(R.id.layout_detail);
		layout_huokuan = findViewById(R.id.layout_huokuan);
		layout_commission = findViewById(R.id.layout_commission);
		tv_store = (TextView) findViewById(R.id.tv_store);
		tv_operator = (TextView) findViewById(R.id.tv_operator);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_mobile.setTextIsSelectable(true);
		tv_store_address = (TextView) findViewById(R.id.tv_store_address);
        tv_store_address.setTextIsSelectable(true);
	}

	/**
	 * Does nothing if no personal data is cached. The avatar is only set for a non-empty URL
	 * string, and the asset figures only when asset is present. Otherwise those views keep their
	 * layout defaults. Amounts get a ￥ prefix by string concatenation, so a balance of 12.5 shows
	 * as ￥12.5.
	 */
	private void setValue() {
		if (userAbstractModel != null) {
			if (!TextUtils.isEmpty(userAbstractModel.avatar)) {
				Uri uri = Uri.parse(userAbstractModel.avatar);
				sdv_avatar.setImageURI(uri);
			}
			tv_role.setText(ConstantsUtil.getRoleName(userAbstractModel.role));
			tv_address.setText(userAbstractModel.address);
			tv_name.setText(userAbstractModel.name);
			if (userAbstractModel.asset != null) {
				UserAbstractModel.Asset asset = userAbstractModel.asset;
				tv_score.setText(asset.score+"");
				tv_point.setText(asset.point+"");
				tv_balance.setText("￥"+asset.balance );
				tv_huokuan.setText("￥" + asset.paymentForGoods);
				tv_commission.setText("￥" + asset.commission);
				tv_shengyukeling.setText(asset.scoreInPool + "");
				tv_grantScore.setText(asset.grantScore + "");
				tv_yixiaofei.setText(asset.givenScore + "");
			}
            // The wage detail row is for the four manager roles only.
            if (ConstantsUtil.isCustomerManager(userAbstractModel.role) || ConstantsUtil.isAreaManager(userAbstractModel.role) || ConstantsUtil.isCM(userAbstractModel.role) || ConstantsUtil.isAM(userAbstractModel.role)) {
                layout_detail.setVisibility(View.VISIBLE);
            } else {
                layout_detail.setVisibility(View.GONE);
            }
            // Merchants also see the goods-payment and commission rows. Both divider lines are
            // toggled with the rows so that no divider is left showing without them.
            if (ConstantsUtil.isCustomerManager(userAbstractModel.role) || ConstantsUtil.isAreaManager(userAbstractModel.role) || ConstantsUtil.isCM(userAbstractModel.role) || ConstantsUtil.isAM(userAbstractModel.role) || ConstantsUtil.isMerchants(userAbstractModel.role)) {
                layout_huokuan.setVisibility(View.VISIBLE);
                layout_commission.setVisibility(View.VISIBLE);
                findViewById(R.id.splitline_1).setVisibility(View.VISIBLE);
                findViewById(R.id.splitline_2).setVisibility(View.VISIBLE);
            } else {
                layout_huokuan.setVisibility(View.GONE);
                layout_commission.setVisibility(View.GONE);
                findViewById(R.id.splitline_1).setVisibility(View.GONE);
                findViewById(R.id.splitline_2).setVisibility(View.GONE);
            }
		}
	}

	/**
	 * 工资
	 **/
	private void setWageValue(WageModel wm) {
		// Builds one sentence in two colours, with fixed text in black and figures in
		// tab_sel_color. For example, totalNumber 3, totalScore 150 and wage 20 read "本月本区域商家累积做单
		// 3笔，赠送积分150分，可获得工资 20元。". A null model leaves tv_detail unchanged.
		if (wm != null) {
			Spanny spanny = new Spanny();
			spanny.append("本月本区域商家累积做单 ", new ForegroundColorSpan(ResUtil.getColor(R.color.black)));
			spanny.append(wm.totalNumber + "笔", new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
			spanny.append("，赠送积分", new ForegroundColorSpan(ResUtil.getColor(R.color.black)));
			spanny.append(wm.totalScore + "分", new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
			spanny.append("，可获得工资 ", new ForegroundColorSpan(ResUtil.getColor(R.color.black)));
			spanny.append(wm.wage + "元", new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
			spanny.append("。", new ForegroundColorSpan(ResUtil.getColor(R.color.black)));
			tv_detail.setText(spanny);
		}

	}

	/**
	 * actionBar is set up by the base class's initActionBar, so super must run before the title
	 * and back action are set.
	 */
	@Override
	public void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("我的账户");
		actionBar.setHomeAction(new LeftAction());
	}

	/**
	 * Back button in the action bar; tapping it finishes this activity.
	 */
	private class LeftAction extends ActionBar.AbstractAction {

		public LeftAction() {
			super(R.drawable.btn_back_sel);
		}

		@Override
		public void performAction(View view) {
			finish();
		}
	}

	/** 工资 **/
	private void reqWage() {
		// On success, result.data is parsed as JSON into WageModel and shown through setWageValue;
		// on failure the server's msg is shown as a toast.
		BussinessReq.wage(new HttpUtilInterface() {

			@Override
			public void success(int statusCode, ResultModel result) {
				DialogUtil.dismissProgressDialog();
				LogUtil.e("aaa2", "返回结果:" + result.data);
                WageModel wageModel = JSON.parseObject(result.data, WageModel.class);
                setWageValue(wageModel);
			}

			@Override
			public void failure(int statusCode, ResultModel result) {
				DialogUtil.dismissProgressDialog();
				toast(result.msg);
			}
		});
	}

	/** 查询商家信息 **/
	public void queryBusiness() {
		// The query is keyed by the cached user's mobile number, so userAbstractModel must be set
		// before this is called.
		PersonReq.queryBusinessReq(userAbstractModel.mobile, new HttpUtilInterface() {
			@Override
			public void success(int statusCode, ResultModel r) {
				QueryBusinessModel qbModel = JSON.parseObject(r.data, QueryBusinessModel.class);
                // The store block is shown only for CM, AM and merchants and hidden for every
                // other role.
                if (ConstantsUtil.isCM(userAbstractModel.role) || ConstantsUtil.isAM(userAbstractModel.role) || ConstantsUtil.isMerchants(userAbstractModel.role)) {
                    layout_store.setVisibility(View.VISIBLE);
					tv_store.setText(qbModel.storeName);
					tv_store_address.setText(qbModel.address);
					tv_mobile.setText(qbModel.tel);
					tv_operator.setText(qbModel.legalPerson);
                } else {
                    layout_store.setVisibility(View.GONE);
                }
				DialogUtil.dismissProgressDialog();
			}

			@Override
			public void failure(int statusCode, ResultModel r) {
				toast(r.msg);
				DialogUtil.dismissProgressDialog();
			}
		});

	}
}
