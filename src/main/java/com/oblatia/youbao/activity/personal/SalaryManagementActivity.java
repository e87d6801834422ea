/*
 * Shows a paged list of wage entries from the server and lets a row send a pay request. initView
 * wires the pull-to-refresh list and the adapter, then loads page 1 through getSalaryList.
 * Pull-down resets the page counter to 1 and pull-up advances it before each fetch. Page 1
 * replaces the shared dataList and sets the month heading, later pages append to it, and each
 * success points the adapter at the list and redraws. A row callback goes to putSalary, which
 * sends one pay request and reports the outcome only by toast.
 */
package com.oblatia.youbao.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.oblatia.youbao.R;
import com.oblatia.youbao.adapter.SalaryManagementAdapter;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.datamodel.SalaryManagementModel;
import com.oblatia.youbao.utils.AdapterInterface;
import com.oblatia.youbao.utils.ConstantsUtil;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.oblatia.youbao.utils.http.PersonReq;

import java.util.ArrayList;
import java.util.List;

public class SalaryManagementActivity extends ActivityBase implements View.OnClickListener{

    private TextView salary_management_text;
    /**
     * Backing list shared with the adapter; page 1 may replace it with the response's own list, so
     * the adapter is re-pointed with setData after every successful load.
     */
    private List<SalaryManagementModel.SalaryManagementObject> dataList = new ArrayList<>();
    private SalaryManagementAdapter adapter;
    private PullToRefreshListView salary_management_list;

    /**
     * Last parsed response; read for the heading and for the rows of the current page.
     */
    private SalaryManagementModel data;

    /**
     * One-based page index of the next request; the refresh callbacks change it before each fetch.
     */
    private int page = 1;
    private int pageSize = ConstantsUtil.PAGE_SIZE_20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.salary_management);
        initActionBar();
        initView();
    }

    private void initView() {
        salary_management_text = (TextView)findViewById(R.id.salary_management_text);

        salary_management_list = (PullToRefreshListView)findViewById(R.id.salary_management_list);
        salary_management_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                page = 1;
                getSalaryList();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                page++;
                getSalaryList();
            }
        });
        // BOTH turns on pull-down and pull-up, so one list serves both refresh and load-more.
        salary_management_list.setMode(PullToRefreshBase.Mode.BOTH);
        // The callback's string argument is passed straight to putSalary as the user id; the
        // position is not used.
        adapter = new SalaryManagementAdapter(activity, dataList, new AdapterInterface.AdapterCallBack() {
            @Override
            public void callBack(int position, String opertype) {
                putSalary(opertype);
            }
        });
        salary_management_list.setAdapter(adapter);
        // The first load runs here with page still at 1.
        getSalaryList();
    }

    public void getSalaryList(){
        // The dialog is dismissed in both callbacks, so every request shows and hides it once.
        DialogUtil.showProgressDialog(activity,"");
        PersonReq.getSalaryList(page, pageSize, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                data = JSON.parseObject(result.data, SalaryManagementModel.class);
                // On page 1 the heading joins the response's year and month into a title, and the
                // list is swapped for the response's wages; if the response reports no data, the
                // earlier rows and heading stay as they were.
                if(page == 1) {
                    if(data.isHas()) {
                        salary_management_text.setText(data.year+"年"+data.month+"月"+"客户经理工资列表");
                        dataList.clear();
                        dataList = data.wages;
                    }
                }
                else{
                    // Later pages append to the same list, e.g. 20 rows from page 1 plus 20 from
                    // page 2 leave 40 rows.
                    if(data.isHas())
                        dataList.addAll(data.wages);
                }
                adapter.setData(dataList);
                adapter.notifyDataSetChanged();
                DialogUtil.dismissProgressDialog();
                // Ends the pull animation; both callbacks call it, or the indicator would keep
                // spinning.
                salary_management_list.onRefreshComplete();
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast(result.msg);
                // The failed page is asked for again by the next pull-up.
                if (page > 1) page--;
                salary_management_list.onRefreshComplete();
            }
        });
    }

    public void putSalary(String userID){
        DialogUtil.showProgressDialog(activity,"");
        PersonReq.putSalary(userID, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                // Success only toasts; the list is not reloaded, so the rows keep what they showed
                // before.
                toast("工资发放成功");
                DialogUtil.dismissProgressDialog();
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast(result.msg);
            }
        });
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        findViewById(R.id.tv_right).setOnClickListener(this);
        findViewById(R.id.iv_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
