/*
 * Shows a two-pane goods category screen: a list of category names, and a CategoryFragment for the
 * chosen category in fragment_container. getGoodsType requests the categories and shows a progress
 * dialog until the reply. On success it parses the categories into models, builds the adapter,
 * wires up the list and shows the fragment for index 0. currPos is the shared selection: the
 * adapter paints that row with the highlight colour, and a row tap updates it and swaps in a new
 * fragment. Each fragment gets the whole models list plus the selected index.
 */
package com.oblatia.youbao.activity.business;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.oblatia.youbao.R;
import com.oblatia.youbao.activity.address.WXFinishEvent;
import com.oblatia.youbao.adapter.ItemAdapter;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.datamodel.GoodsTypeModel;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.fragment.CategoryFragment;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.IntentUtil;
import com.oblatia.youbao.utils.http.BussinessReq;
import com.oblatia.youbao.utils.http.HttpUtilInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TotalClassificationActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Index of the selected category row. It starts at 0 to match the first fragment, which
     * getGoodsType opens with position 0.
     */
    private int currPos=0;
    private ListView lsvCategory;
    private ItemAdapter<GoodsTypeModel> adapter;
    private List<GoodsTypeModel> models=new ArrayList<>();
    private CategoryFragment frg;
    private TextView tv_search;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.total_classification);
        tv_search=findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        back =  findViewById(R.id.back);
        back.setOnClickListener(this);
       getGoodsType();
        EventBus.getDefault().register(this);
    }

    private void initAdapter(){
        adapter=new ItemAdapter<GoodsTypeModel>(activity, models) {
            @Override
            public View initView(LayoutInflater inf, final int pos, View cVi, final ViewGroup vg) {
                GoodsTypeModel item=getValue(pos);
                CategoryHolder holder=new CategoryHolder();
                View view=inf.inflate(R.layout.category_item,null);
                holder.tv=view.findViewById(R.id.tv);
                holder.view=view.findViewById(R.id.ls_category);
                view.setTag(holder);
                holder.item=item;
                if(pos==currPos){
                    holder.view.setBackgroundColor(Color.parseColor("#f1f2f6"));
                }else{
                    holder.view.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                holder.tv.setText(item.name);
                return view;
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_search:
                IntentUtil.startActivity(activity, SearchGoodsActivity.class);
                break;
            case R.id.back:
                finish();
                break;
        }
    }
    private void initView() {
        lsvCategory =  findViewById(R.id.lsv_category);
        // initAdapter must run first, or the list would be given a null adapter.
        lsvCategory.setAdapter(adapter);
        lsvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row that is already selected does nothing. For example, with currPos
                // 0, tapping row 3 sets currPos to 3, redraws the rows so row 3 is highlighted,
                // and opens a fragment with position 3.
                if(currPos!=position){
                    currPos=position;
                    lsvCategory.smoothScrollToPositionFromTop(position, 0, 100);
                    adapter.notifyDataSetChanged();
                    frg=new CategoryFragment();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    // replace swaps out the fragment currently in fragment_container, so only one
                    // category's fragment is shown at a time.
                    fragmentTransaction.replace(R.id.fragment_container, frg);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("CategoryFragment",(Serializable) models);
                    bundle.putInt("position",position);
                    frg.setArguments(bundle);
                    fragmentTransaction.commit();
                }
            }
        });
    }

    private void getGoodsType(){
        // The dialog is dismissed in both success and failure, so it never stays up after a reply.
        DialogUtil.showProgressDialog(activity, "");
        BussinessReq.getGoodsType("",new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                // models must be assigned before initAdapter, because the adapter keeps the list
                // it is given when it is built.
                models=JSON.parseArray(result.data, GoodsTypeModel.class);
                initAdapter();
                // The list and the first fragment are set up only after a successful reply. If the
                // request fails, the screen shows just the toast with result.msg.
                initView();
                frg=new CategoryFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, frg);
                Bundle bundle=new Bundle();
                bundle.putSerializable("CategoryFragment",(Serializable)models);
                bundle.putInt("position",0);
                frg.setArguments(bundle);
                fragmentTransaction.commit();
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast(result.msg);
            }
        });
    }

    /**
     * Row holder stored as each row's tag, keeping the row's text view, background view and
     * category item.
     */
    class CategoryHolder{
        TextView tv;
        View view;
        GoodsTypeModel item;
    }

    /**
     * Undoes the EventBus registration made in onCreate, however the screen goes.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Closes this screen whenever a WXFinishEvent is posted on the default EventBus.
     */
    @Subscribe
    public void onEvent(WXFinishEvent event) {
        finish();
    }
}
