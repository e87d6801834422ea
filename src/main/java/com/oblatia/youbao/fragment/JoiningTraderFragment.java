/*
 * Runs a merchant-joining application form: text fields, a region chosen in ProvinceActivity and
 * delivered back as a SelectAddressEvent, a map position from LocationActivity, and three kinds of
 * photos (one licence, one store, up to three interior) chosen with a file picker. Each picked
 * photo is resized into a Bitmap for display and saved as a compressed file whose path is kept for
 * upload. Submitting validates the form, then starts the licence, store and interior uploads one
 * after another without waiting. Each success callback sets its flag and calls applyTrader, which
 * sends the application only once all three flags are set. Any failure resets through clearData,
 * and onDestroy recycles the bitmaps and deletes the compressed files.
 */
package com.oblatia.youbao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.youbao.R;
import com.oblatia.youbao.activity.address.ProvinceActivity;
import com.oblatia.youbao.activity.address.SelectAddressEvent;
import com.oblatia.youbao.activity.personal.LocationActivity;
import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.base.YoubaoApplication;
import com.oblatia.youbao.contants.Contants;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.utils.Bimp;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.FileUtil;
import com.oblatia.youbao.utils.ImeUtil;
import com.oblatia.youbao.utils.IntentUtil;
import com.oblatia.youbao.utils.LogUtil;
import com.oblatia.youbao.utils.http.BussinessReq;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.oblatia.youbao.utils.http.PersonReq;
import com.oblatia.youbao.utils.location.LocationUtil;

import droidninja.filepicker.FilePickerBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 申请加盟商家
 */
public class JoiningTraderFragment extends FragmentBase implements View.OnClickListener {

    /**
     * The role given to newInstance, kept in the arguments so that a fragment the system makes
     * again has it too. It decides which layout initView shows.
     */
    private String role;
    private LinearLayout environment_layout, layout_address,layout_pos;
    private RelativeLayout license_layout, store_layout;
    //申请页
    private LinearLayout apply_layout;
    //待审核
    private TextView comfirm_btn, complete_apply;
    //地面商家名称，详细地址，真实姓名，法人身份证，联系号码，推荐人ID
    private EditText trader_business_name, trade_details_address, trader_name, trader_certificate, trader_phone, trader_referees;

    //是否同意加盟协议
    private CheckBox trader_check;
    //所在地区
    private TextView trader_address;
    //营业执照上传
    private TextView license_text;
    private ImageView license_img;
    //店铺图片上传
    private TextView store_text;
    private ImageView store_img;
    //店内详细图片上传
    private TextView environment_text;
    private ImageView environment_img1, environment_img2, environment_img3;
    /**
     * The previous selections, passed back to the picker through setSelectedFiles so it opens with
     * them marked; photosEnvironment's size is also the number of interior uploads
     * environmentUpload waits for.
     */
    private ArrayList<String> photos,photosStore, photosEnvironment;
    //图片上传标志
    private boolean licenseFlags = false, storeFlags = false, environmentFlags = false;
    /**
     * pickType records which photo slot the next picker result fills, since every picker result
     * arrives under the same request code; imageCount counts interior uploads that have succeeded
     * in the current submit.
     */
    private int pickType, imageCount = 0;
    //需要提交的数据
    private String province, city, area,address;
    /**
     * Form values copied from the views at submit; the province, city and area names and codes
     * come only from onEvent.
     */
    private String provinceCode, cityCode, areaCode, traderName, traderAddress,
            traderDetailsAddress, name, veritificateNum, mobile, referees = "";
    //营业执照上传资源定位地址(已经压缩，用于上传)
    private String licenseUrlCp, licenseUrl,storeUrl,storeUrlCp;
    /**
     * A non-null bitmap is how submit decides that a photo has been chosen; all of them are
     * recycled in onDestroy.
     */
    private Bitmap licenseBitmap, environmentBitmap1, environmentBitmap2, environmentBitmap3,storeBitmap;
    /**
     * Paths of compressed copies returned by Bimp.saveBitmapFile, one per interior photo in pick
     * order; these files are the ones uploaded, and they are deleted when replaced and in
     * onDestroy.
     */
    private List<String> environmentListUrlCp = new ArrayList<>();
    /**
     * Values returned by the server for each interior upload, added in the order the callbacks
     * arrive rather than the pick order.
     */
    private List<String> environmentListUrl = new ArrayList<>();
    /**
     * Stay 0 until LocationActivity returns a result with coordinates.
     */
    private double longitude = 0, latitude = 0;

	/**
	 * Stores the role in the arguments bundle, which onCreate reads back; a fragment built any
	 * other way has no arguments and fails in onCreate.
	 */
	public static Fragment newInstance(String roleType) {
		JoiningTraderFragment instance = new JoiningTraderFragment();
		Bundle args = new Bundle();
		args.putString("role", roleType);
		instance.setArguments(args);
		return instance;
	}

	/**
	 * Starts the shared LocationUtil; its matching onStop call is in onDestroy, not in onStop.
	 */
	@Override
	public void onStart() {
		super.onStart();
		LocationUtil.getInstance().onStart();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		role = getArguments().getString("role");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.joining_trader, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		// Paired with unregister in onDestroy. Address events arrive only while registered.
		// A view made again for the same fragment finds it registered already.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initView(View view) {
		comfirm_btn = (TextView) view.findViewById(R.id.comfirm_btn);
		trader_name = (EditText) view.findViewById(R.id.trader_name);
		trader_address = (TextView) view.findViewById(R.id.trader_address);
		trade_details_address = (EditText) view.findViewById(R.id.trade_details_address);
		trader_business_name = (EditText) view.findViewById(R.id.trader_business_name);
		trader_certificate = (EditText) view.findViewById(R.id.trader_certificate);
		trader_phone = (EditText) view.findViewById(R.id.trader_phone);
		trader_referees = (EditText) view.findViewById(R.id.trader_referees);
		trader_check = (CheckBox) view.findViewById(R.id.trader_check);
		layout_address = (LinearLayout) view.findViewById(R.id.layout_address);

		license_text = (TextView) view.findViewById(R.id.license_text);
		license_layout = (RelativeLayout) view.findViewById(R.id.license_layout);
		license_img = (ImageView) view.findViewById(R.id.license_img);

		store_text = (TextView) view.findViewById(R.id.store_text);
		store_layout = (RelativeLayout) view.findViewById(R.id.store_layout);
		store_img = (ImageView) view.findViewById(R.id.store_img);

		environment_text = (TextView) view.findViewById(R.id.environment_text);
		environment_layout = (LinearLayout) view.findViewById(R.id.environment_layout);
		environment_img1 = (ImageView) view.findViewById(R.id.environment_img1);
		environment_img2 = (ImageView) view.findViewById(R.id.environment_img2);
		environment_img3 = (ImageView) view.findViewById(R.id.environment_img3);

		apply_layout = (LinearLayout) view.findViewById(R.id.apply_layout);
		complete_apply = (TextView) view.findViewById(R.id.complete_apply);

		layout_pos=(LinearLayout)view.findViewById(R.id.layout_pos);

		license_layout.setOnClickListener(this);
		environment_layout.setOnClickListener(this);
		store_layout.setOnClickListener(this);
		layout_address.setOnClickListener(this);
		comfirm_btn.setOnClickListener(this);
		layout_pos.setOnClickListener(this);

		// The roles Ordinary, AreaManager and CustomerManager see the form; any other role sees
		// only the completed-application text. role must be non-null here.
		if(role.equals("Ordinary")||role.equals("AreaManager")||role.equals("CustomerManager")){
			apply_layout.setVisibility(View.VISIBLE);
			complete_apply.setVisibility(View.GONE);
		}else {
			apply_layout.setVisibility(View.GONE);
			complete_apply.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.comfirm_btn:
				// Checks run in a fixed order and only the first missing item is shown, so the
				// user fixes one item per tap. The referee field is the only optional one.
				if (licenseBitmap == null) {
					toast("请上传营业执照");
				} else if (trader_business_name.getText().toString().isEmpty()) {
					toast("请填写店铺名称");
				} else if (trader_address.getText().toString().isEmpty()) {
					toast("请选择所在地区");
				} else if (trade_details_address.getText().toString().isEmpty()) {
					toast("请填写详细地址");
				} else if (trader_name.getText().toString().isEmpty()) {
					toast("请填写真实姓名");
				} else if (trader_certificate.getText().toString().isEmpty()) {
					toast("请填写法人身份证");
				} else if (trader_phone.getText().toString().isEmpty()) {
					toast("请填写联系号码");
				} else if (storeBitmap == null) {
					toast("请上传店铺图片");
				} else if (environmentBitmap1 == null) {
					toast("请上传店内详细图片");
				} else if (!trader_check.isChecked()) {
					toast("请先阅读并同意地面商家加盟合作条款");
				} else {
					ImeUtil.hideSoftInput(activity);
					// Starts from nothing: an upload of an earlier, failed submit may have
					// succeeded after its clearData.
					clearData();
					// Disabled so a second tap cannot start a second set of uploads; clearData
					// re-enables it on failure or success.
					comfirm_btn.setEnabled(false);
					traderName = trader_business_name.getText().toString();
					traderAddress = trader_address.getText().toString();
					traderDetailsAddress = trade_details_address.getText().toString();
					name = trader_name.getText().toString();
					veritificateNum = trader_certificate.getText().toString();
					mobile = trader_phone.getText().toString();
					if(trader_referees.getText().toString().isEmpty()){
						referees = "";
					}else {
						referees = trader_referees.getText().toString();
					}
					DialogUtil.showProgressDialog(activity, "正在提交资料，请稍后...");
					// None of these calls wait for the others, so callbacks may finish in any
					// order; each success calls applyTrader, and only the last of the three to set
					// its flag actually sends the application.
					licenseUpload(licenseUrlCp);
					storeUpload(storeUrlCp);
					// One upload per compressed interior file, between one and three, since submit
					// requires environmentBitmap1 and the picker allows at most three.
					for (int i = 0; i < environmentListUrlCp.size(); i++) {
						environmentUpload(environmentListUrlCp.get(i));
					}
				}
				break;
			case R.id.license_layout:
				// Without the read-permission flag the tap does nothing and pickType keeps its old
				// value.
				if (YoubaoApplication.getInstance().isHasReadPermission) {
					FilePickerBuilder.getInstance().setMaxCount(1)
							.setSelectedFiles(photos)
							.setActivityTheme(R.style.AppTheme)
							.pickPhoto(this);
					// Set after launching the picker; the result is delivered later, so
					// onActivityResult still sees this value.
					pickType = Contants.LICENSE;
				}
				break;
			case R.id.layout_address:
				// This code has no case for request code 1 in onActivityResult; the chosen region
				// reaches this fragment through onEvent instead.
				IntentUtil.startActivity(activity, ProvinceActivity.class, 1);
				break;
			case R.id.layout_pos:
				if(YoubaoApplication.getInstance().isHasReadPermission){
					Intent intent = new Intent();
					intent.setClass(activity, LocationActivity.class);
					// Request code 100 is matched in onActivityResult to read the coordinates.
					startActivityForResult(intent, 100);
				}
				break;
			case R.id.store_layout:
				if(YoubaoApplication.getInstance().isHasReadPermission){
					FilePickerBuilder.getInstance().setMaxCount(1)
							.setSelectedFiles(photosStore)
							.setActivityTheme(R.style.AppTheme)
							.pickPhoto(this);
					pickType = Contants.STORE;
				}
				break;
			case R.id.environment_layout:
				if(YoubaoApplication.getInstance().isHasReadPermission){
					FilePickerBuilder.getInstance().setMaxCount(3)
							.setSelectedFiles(photosEnvironment)
							.setActivityTheme(R.style.AppTheme)
							.pickPhoto(this);
					pickType = Contants.ENVIRONMENT;
				}
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 233:
				// Under this request code, the SELECTED_PHOTOS list is applied to the slot named
				// by pickType.
				if (resultCode == Activity.RESULT_OK && data != null) {
					switch (pickType) {
						case Contants.LICENSE:
							//已经有图片，删除旧的图片，重新获取
							FileUtil.delete(activity, licenseUrlCp);
							photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
							// The resized bitmap is both displayed and saved; the saved path, not
							// the original photo, is what licenseUpload sends.
							licenseBitmap = Bimp.revitionImageSize(photos.get(0));
							licenseUrlCp = Bimp.saveBitmapFile(licenseBitmap);
							license_img.setVisibility(View.VISIBLE);
							license_text.setVisibility(View.GONE);
							license_img.setImageBitmap(licenseBitmap);
							break;
						case Contants.STORE:
							FileUtil.delete(activity,storeUrlCp);
							photosStore = data.getStringArrayListExtra("SELECTED_PHOTOS");
							storeBitmap = Bimp.revitionImageSize(photosStore.get(0));
							storeUrlCp=Bimp.saveBitmapFile(storeBitmap);
							store_img.setVisibility(View.VISIBLE);
							store_text.setVisibility(View.GONE);
							store_img.setImageBitmap(storeBitmap);
							break;
						case Contants.ENVIRONMENT:
							photosEnvironment = data.getStringArrayListExtra("SELECTED_PHOTOS");
							// When fewer interior photos are picked than before, the bitmaps of
							// the slots no longer used are recycled and their images cleared; for
							// example, going from three photos to one clears slots 2 and 3, while
							// with three nothing is cleared since all slots are refilled below.
							switch (photosEnvironment.size()) {
								case 1:
									if (environmentBitmap2 != null) {
										environmentBitmap2.recycle();
										environment_img2.setImageBitmap(null);
									}
									if (environmentBitmap3 != null) {
										environmentBitmap3.recycle();
										environment_img3.setImageBitmap(null);
									}
									break;
								case 2:
									if (environmentBitmap3 != null) {
										environmentBitmap3.recycle();
										environment_img3.setImageBitmap(null);
									}
									break;
							}
							// All earlier compressed interior files are deleted and the path list
							// rebuilt, so its order always matches photosEnvironment.
							for (int i = 0; i < environmentListUrlCp.size(); i++) {
								FileUtil.delete(activity, environmentListUrlCp.get(i));
							}
							environmentListUrlCp.clear();
							environment_text.setVisibility(View.GONE);
							// Index i fills slot i + 1; the picker limit of three keeps i within
							// the three cases.
							for (int i = 0; i < photosEnvironment.size(); i++) {
								switch (i) {
									case 0:
										environmentBitmap1 = Bimp.revitionImageSize(photosEnvironment.get(0));
										environmentListUrlCp.add(Bimp.saveBitmapFile(environmentBitmap1));
										environment_img1.setVisibility(View.VISIBLE);
										environment_img1.setImageBitmap(environmentBitmap1);
										break;
									case 1:
										environmentBitmap2 = Bimp.revitionImageSize(photosEnvironment.get(1));
										environmentListUrlCp.add(Bimp.saveBitmapFile(environmentBitmap2));
										environment_img2.setVisibility(View.VISIBLE);
										environment_img2.setImageBitmap(environmentBitmap2);
										break;
									case 2:
										environmentBitmap3 = Bimp.revitionImageSize(photosEnvironment.get(2));
										environmentListUrlCp.add(Bimp.saveBitmapFile(environmentBitmap3));
										environment_img3.setVisibility(View.VISIBLE);
										environment_img3.setImageBitmap(environmentBitmap3);
										break;
								}
							}
							break;
					}
				}
				break;
			case 100:
				if(resultCode == Activity.RESULT_OK && data != null) {
					// Either coordinate falls back to 0 if the result lacks it.
					longitude = data.getDoubleExtra("longitude", 0);
					latitude = data.getDoubleExtra("latitude", 0);
					LogUtil.e("坐标选择",longitude+"--"+latitude);
				}
				break;
		}
	}

	/**
	 * On success, records the returned licence value and sets licenseFlags before calling
	 * applyTrader; on failure, shows the server message, closes the progress dialog and resets
	 * through clearData.
	 */
	public void licenseUpload(String filePath) {
		BussinessReq.uploadFile(filePath, new HttpUtilInterface() {

			@Override
			public void success(int code, ResultModel result) {
				licenseFlags = true;
				licenseUrl = result.data;
				applyTrader();
			}

			@Override
			public void failure(int code, ResultModel result) {
				toast(result.msg);
				DialogUtil.dismissProgressDialog();
				clearData();
			}
		});
	}
	/**
	 * Works like licenseUpload, but through uploadCompressFile, and fills storeUrl and storeFlags.
	 */
	public void storeUpload(String filePath) {
		BussinessReq.uploadCompressFile(filePath, new HttpUtilInterface() {

			@Override
			public void success(int code, ResultModel result) {
				storeFlags = true;
				storeUrl = result.data;
				applyTrader();
			}

			@Override
			public void failure(int code, ResultModel result) {
				toast(result.msg);
				DialogUtil.dismissProgressDialog();
				clearData();
			}
		});
	}

	public void environmentUpload(String filePath) {
		BussinessReq.uploadFile(filePath, new HttpUtilInterface() {

			@Override
			public void success(int code, ResultModel result) {
				// Example with three photos: the first two successes bring imageCount to 1 and 2
				// and do nothing more; the third makes it equal to photosEnvironment.size(), so
				// the counter is reset, environmentFlags set and applyTrader called.
				imageCount++;
				environmentListUrl.add(result.data);
				if (imageCount == photosEnvironment.size()) {
					imageCount = 0;
					environmentFlags = true;
					applyTrader();
				}
			}

			@Override
			public void failure(int code, ResultModel result) {
				toast(result.msg);
				// Clears the counter and any interior values already received, so a retry counts
				// from zero.
				clearData();
				DialogUtil.dismissProgressDialog();
			}
		});
	}

	/**
	 * Called at each submit, on any failure and after success. It re-enables the submit button and resets the
	 * flags and uploaded URLs, so the next submit uploads everything again from scratch.
	 */
	public void clearData() {
		comfirm_btn.setEnabled(true);
		environmentListUrl.clear();
		licenseUrl="";
		storeUrl="";
		imageCount = 0;
		licenseFlags = false;
		storeFlags = false;
		environmentFlags = false;
	}

	public void applyTrader() {
		// Called from every upload success; for example, if the licence and interior uploads are
		// done but the store upload is pending, nothing is sent until the store callback calls
		// this again.
		if (licenseFlags && storeFlags && environmentFlags) {
			// The region names and codes are those last delivered to onEvent; the value shown in
			// trader_address is checked at submit but not sent itself.
			PersonReq.applyTrader(
					province, city, area,provinceCode,cityCode,areaCode,
					licenseUrl,storeUrl,
					environmentListUrl,
					traderName, traderDetailsAddress, name, veritificateNum, mobile,
                    referees,new HttpUtilInterface() {
						@Override
						public void success(int code, ResultModel result) {
							toast("资料提交成功");
							// Resets state and re-enables the button before the hosting activity
							// is finished.
							clearData();
							DialogUtil.dismissProgressDialog();
							// Closes the activity that hosts this fragment, which leads to
							// onDestroy cleaning up the bitmaps and files.
							activity.finish();
						}

						@Override
						public void failure(int code, ResultModel result) {
							toast(result.msg);
							DialogUtil.dismissProgressDialog();
							clearData();
						}
					});
		}
	}

	@Override
	public void onDestroy() {
		// Matches the register in onViewCreated so the bus no longer holds this fragment.
		EventBus.getDefault().unregister(this);
		if (licenseBitmap != null) {
			licenseBitmap.recycle();
		}
		if (storeBitmap != null) {
			storeBitmap.recycle();
		}
		if (environmentBitmap1 != null) {
			environmentBitmap1.recycle();
		}
		if (environmentBitmap2 != null) {
			environmentBitmap2.recycle();
		}
		if (environmentBitmap3 != null) {
			environmentBitmap3.recycle();
		}

		// Deletes every compressed copy still on disk, whether or not it was uploaded.
		for (int i = 0; i < environmentListUrlCp.size(); i++) {
			FileUtil.delete(activity, environmentListUrlCp.get(i));
		}
		FileUtil.delete(activity,storeUrlCp);
		FileUtil.delete(activity, licenseUrlCp);
		LocationUtil.getInstance().onStop();
		super.onDestroy();
	}

	@Subscribe
	public void onEvent(SelectAddressEvent event) {
		LogUtil.e("***", "收到选择地址事件:" + event.model);
		province = event.model.province;
		city = event.model.city;
		area = event.model.area;
		provinceCode = event.model.provinceCode;
		cityCode = event.model.cityCode;
		areaCode = event.model.areaCode;
		// The joined names fill trader_address, which is the field submit requires to be non-empty
		// before it accepts a region.
		trader_address.setText(event.model.province + event.model.city + event.model.area);
	}
}
