/*
 * Shows the second-level categories under one parent category in a grid, with that parent's image
 * above it. onCreateView reads the parent list and index from the arguments, then requests the
 * child types for that parent's code. The response replaces the shared models list, which the
 * adapter displays and the click listener reads. Tapping an item opens GoodsListActivity with that
 * item's parentCode and code.
 */
package com.oblatia.youbao.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.oblatia.youbao.R;
import com.oblatia.youbao.activity.business.GoodsListActivity;
import com.oblatia.youbao.adapter.GoodsTypeAdapter;
import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.datamodel.GoodsTypeModel;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.IntentUtil;
import com.oblatia.youbao.utils.http.BussinessReq;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.oblatia.youbao.widget.YouBaoGridView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class CategoryFragment extends FragmentBase {
    public static final String TAG = "CategoryFragment";
    private List<GoodsTypeModel> parentModels = new ArrayList<>();
    /**
     * Starts as the empty list handed to the adapter. A successful response replaces it with a new
     * parsed list, so the adapter only sees the new list through setData.
     */
    private List<GoodsTypeModel> models = new ArrayList<>();
    private GoodsTypeAdapter goodsTypeAdapter;
    /**
     * Index into parentModels taken from the "position" argument. It picks which parent's image
     * and code are used.
     */
    private int position;
    private YouBaoGridView grid;
    private SimpleDraweeView sdv;
    private String text;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_category, null);
        grid = (YouBaoGridView) view.findViewById(R.id.grid);
        sdv = (SimpleDraweeView) view.findViewById(R.id.sdv);
        goodsTypeAdapter = new GoodsTypeAdapter(activity, models);
        grid.setAdapter(goodsTypeAdapter);
        // Needs arguments holding a serializable list under TAG and an in-range int "position".
        // Without them the get calls below fail.
        parentModels = (List<GoodsTypeModel>) getArguments().getSerializable(TAG);
        position = getArguments().getInt("position");
        // The image is set only for a non-empty URL; otherwise sdv keeps whatever the layout gives
        // it.
        if (!TextUtils.isEmpty(parentModels.get(position).image)){
            Uri uri = Uri.parse(parentModels.get(position).image);
            sdv.setImageURI(uri);
        }

        // Must run after parentModels and position are read, because the request uses the parent's
        // code.
        getGoodsType();
		
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			 @Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
			 long id) {
             // Here position is the tapped grid item, not the parent index field. It reads models
             // at tap time, so it uses the list from the latest successful response.
             IntentUtil.startActivity(activity, GoodsListActivity.class,0,"parentCode",models.get(position).parentCode
                     ,"code",models.get(position).code);
			}

		});
		return view;
	}

    /**
     * 获取二级分类商品
     */
    private void getGoodsType() {
        DialogUtil.showProgressDialog(activity, "");
        // The progress dialog shown above is dismissed in both callbacks, so every request path
        // closes it.
        BussinessReq.getGoodsType(parentModels.get(position).code,new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                String data = result.data;
                // Because the field is reassigned, the adapter is pointed at the new list
                // explicitly before it is told to redraw.
                models  = JSON.parseArray(result.data, GoodsTypeModel.class);
                goodsTypeAdapter.setData(models);
                goodsTypeAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast(result.msg);
            }
        });
    }
}
