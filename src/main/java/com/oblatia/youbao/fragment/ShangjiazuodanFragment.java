/*
 * Shows a paged, pull-to-refresh list of orders fetched with BussinessReq.orders (type 3) and
 * starts or resumes payment for a tapped row. Paging state (currentPage, totalCount) is shared by
 * pull-down, pull-up, order cancellation and EventBus events. Each of these except pull-up sets
 * currentPage to 1 and totalCount to -1 before calling req(), so the first page comes back and
 * replaces the list. A row without a payTradeNo opens BusinessSingleActivity; otherwise the trade
 * number goes to UnionPay, or a WeChat PayReq is built from a server response.
 */
package com.oblatia.youbao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.oblatia.youbao.R;
import com.oblatia.youbao.activity.address.RechargeEvents;
import com.oblatia.youbao.activity.personal.BusinessSingleActivity;
import com.oblatia.youbao.adapter.ShangjiazuodanAdapter;
import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.contants.Contants;
import com.oblatia.youbao.datamodel.OrderModel;
import com.oblatia.youbao.datamodel.RechargeRecordModel;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.utils.AdapterInterface;
import com.oblatia.youbao.utils.ConstantsUtil;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.LogUtil;
import com.oblatia.youbao.utils.ResUtil;
import com.oblatia.youbao.utils.UIUtil;
import com.oblatia.youbao.utils.http.BussinessReq;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：商家做单
 */
public class ShangjiazuodanFragment extends FragmentBase {

	private PullToRefreshListView lv;
	/**
	 * The adapter receives this same list instance, so it is changed in place and followed by
	 * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
	 */
	private List<OrderModel.Order> data = new ArrayList<OrderModel.Order>();

	private int flags = 0;
	private int currentPage = 1;
	/**
	 * -1 means the total is not known yet, so req() cannot stop early until a response has set a
	 * real count.
	 */
	private int totalCount = -1;
	private ShangjiazuodanAdapter adapter;

	public static Fragment newInstance() {
		ShangjiazuodanFragment fragment = new ShangjiazuodanFragment();
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_jifenduihuan, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Every path through req() dismisses this dialog, including the early no-more-data path.
		DialogUtil.showProgressDialog(activity, ResUtil.getString(R.string.str_load));
		req();
	}

	private void initView(View view) {
		lv = (PullToRefreshListView) view.findViewById(R.id.lv);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				currentPage = 1;
				totalCount = -1;
				req();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				req();
			}
		});
		// BOTH turns on pull-down (reload from page 1) and pull-up (next page).
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new ShangjiazuodanAdapter(activity, this, data, lv.getRefreshableView(), new AdapterInterface.AdapterCallBack() {
			@Override
			public void callBack(int position, String opertype) {
				flags = position;
				// A null or empty payTradeNo means no payment was started, so the order is passed
				// whole to the detail screen instead of to a payment SDK.
				if (data.get(position).payTradeNo == null || "".equals(data.get(position).payTradeNo)) {
					Intent intent = new Intent(activity, BusinessSingleActivity.class);
					intent.putExtra("orderData", (Serializable) data.get(position));
					activity.startActivity(intent);
					LogUtil.log("***", "支付:" + data.get(position).orderID);
				} else {
					// Payment methods other than these two values do nothing on tap.
					if (data.get(position).payMethod.equals("Unionpay")) {
						String serverMode = "00";// 正式环境
						UPPayAssistEx.startPay(activity, null, null, data.get(position).payTradeNo, serverMode);
					} else if (data.get(position).payMethod.equals("TengPayApp")) {
						wxPay(position);
					}
				}
			}
		});
		lv.setAdapter(adapter);
		//第一步：注册订阅者和订阅
		// A view made again for the same fragment finds it registered already.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * 微信支付
	 */
	private void wxPay(final int position) {
		final String orderId = data.get(position).orderID;
		BussinessReq.getWxPay(orderId, new HttpUtilInterface() {
			@Override
			public void success(int statusCode, ResultModel result) {
				DialogUtil.dismissProgressDialog();
				// The response carries the partner, prepay, nonce, timestamp and signature fields
				// that are copied into the PayReq below.
				RechargeRecordModel recordData = JSON.parseObject(result.data, RechargeRecordModel.class);
				//发起请求
				IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", true);
				msgApi.registerApp("YOUR_WX_APP_ID");
				// 微信支付所需的最低 SDK 版本
				final boolean isPaySupported = msgApi.getWXAppSupportAPI() >= 570425345;
				if (isPaySupported) {
					// The shared static flag is set only when the request is actually sent, not
					// when WeChat Pay is unsupported.
					Contants.WECHAT_PAY_FLAG = 1;
					PayReq payReq = new PayReq();
					payReq.appId = "YOUR_WX_APP_ID";
					payReq.partnerId = recordData.partnerid;
					payReq.prepayId = recordData.prepayid;
					payReq.packageValue = "Sign=WXPay";
					payReq.nonceStr = recordData.noncestr;
					payReq.timeStamp = recordData.timestamp;
					payReq.sign = recordData.sign;
					msgApi.sendReq(payReq);
				} else {
					toast("您的手机不支持微信支付！");
				}
			}

			@Override
			public void failure(int statusCode, ResultModel result) {
				DialogUtil.dismissProgressDialog();
				toast(result.msg);
			}
		});
	}

	private void req() {
		// If pages hold ten rows and totalCount is 25, three pages fill data to 25, so the fourth
		// pull-up shows the no-more-data toast without a request.
		if (totalCount != -1 && data.size() >= totalCount) {
			toast(ResUtil.getString(R.string.str_no_moredata));
			DialogUtil.dismissProgressDialog();
			// The refresh indicator must still be closed here, or the list stays in its refreshing
			// state.
			onRefreshComplete();
		} else {
			BussinessReq.orders(3, currentPage, ConstantsUtil.PAGE_SIZE_10, new HttpUtilInterface() {
				@Override
				public void success(int statusCode, ResultModel result) {
					DialogUtil.dismissProgressDialog();
					onRefreshComplete();
					LogUtil.e("aaa", "返回结果:" + result.data);
					OrderModel model = JSON.parseObject(result.data, OrderModel.class);
					totalCount = model.totalCount;
					// A total of zero clears rows left from earlier loads and shows the empty
					// view, and currentPage is not advanced.
					if (totalCount == 0) {
						setEmptyView();
					} else {
						// Page 1 replaces the list, so a reload after pull-down, cancellation or
						// an event does not duplicate rows.
						if (currentPage == 1) data.clear();
						data.addAll(model.orders);
						adapter.notifyDataSetChanged();
						// The page advances only after a success, so a failed request is retried
						// for the same page on the next pull-up.
						currentPage++;
					}
				}

				@Override
				public void failure(int statusCode, ResultModel result) {
					DialogUtil.dismissProgressDialog();
					toast(result.msg);
					onRefreshComplete();
				}
			});
		}
	}

	public void setEmptyView() {
		data.clear();
		adapter.notifyDataSetChanged();
		lv.setEmptyView(UIUtil.initListEmptyView(activity));
	}


	private void onRefreshComplete() {
		// Completion is posted through the base class handler instead of being called directly
		// inside the refresh or response callback.
		handler.post(new Runnable() {
			@Override
			public void run() {
				lv.onRefreshComplete();
			}
		});
	}

	/**
	 * 取消订单
	 *
	 * @param order
	 */
	public void cancelOrder(OrderModel.Order order) {
		final String orderID = order.orderID;
		// An order with no ID returns before any confirmation dialog appears.
		if (TextUtils.isEmpty(orderID)) return;
		DialogUtil.showAppDialog(activity, "确认取消该订单?", "确定", "取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.showProgressDialog(activity, ResUtil.getString(R.string.str_req));
				BussinessReq.cancelOrder(orderID, new HttpUtilInterface() {
					@Override
					public void success(int statusCode, ResultModel result) {
						LogUtil.e("aaa", "返回结果:" + result.data);
						toast("取消成功");
						// No dismiss happens here; the reload started by req() closes the progress
						// dialog when it finishes.
						currentPage = 1;
						totalCount = -1;
						req();
					}

					@Override
					public void failure(int statusCode, ResultModel result) {
						DialogUtil.dismissProgressDialog();
						toast(result.msg);
					}
				});
			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//第三步：解除注册
		EventBus.getDefault().unregister(this);
	}

	//第二步：接受事件   event就是发布的那个事件
	@Subscribe
	public void onEvent(RechargeEvents event) {
		// Events whose flags equal 1 are ignored; any other value reloads the list from the first
		// page.
		if (event.flags != 1) {
			currentPage = 1;
			totalCount = -1;
			req();
		}
	}

}
