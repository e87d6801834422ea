/*
 * Shows a set of service entries (recharge, transfer, red packets, phone fee, tickets, insurance
 * and one unlabelled entry) and routes every tap through one click handler. onCreate looks up the
 * seven views and registers the activity itself as the listener for each of them. onClick switches
 * on the view id, and each handled id opens NoneActivity. The action bar has an empty title and a
 * back action that closes the screen.
 */
package com.oblatia.youbao.activity.home;

import android.os.Bundle;
import android.view.View;

import com.oblatia.youbao.R;
import com.oblatia.youbao.activity.NoneActivity;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.utils.IntentUtil;
import com.markupartist.android.widget.ActionBar;

/**
 * 总服务界面
 */

public class TotalServiceActivity extends ActivityBase implements View.OnClickListener{
    /**
     * These are held as plain View because they are used only as click targets, so any view type
     * in the layout works.
     */
    private View tv_wodechongzhi,tv_transfer,tv_fee,tv_ticket,tv_cheer,tv_insurance,tv_red;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.total_service);
        initActionBar();
        tv_wodechongzhi=findViewById(R.id.tv_wodechongzhi);
        tv_wodechongzhi.setOnClickListener(this);
        tv_transfer=findViewById(R.id.tv_transfer);
        tv_transfer.setOnClickListener(this);
        tv_fee=findViewById(R.id.tv_fee);
        tv_fee.setOnClickListener(this);
        tv_ticket=findViewById(R.id.tv_ticket);
        tv_ticket.setOnClickListener(this);
        tv_cheer=findViewById(R.id.tv_cheer);
        tv_cheer.setOnClickListener(this);
        tv_insurance=findViewById(R.id.tv_insurance);
        tv_insurance.setOnClickListener(this);
        tv_red=findViewById(R.id.tv_red);
        tv_red.setOnClickListener(this);

    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // The title is set to empty text, and only the home action is added.
        actionBar.setTitle("");
        actionBar.setHomeAction(new LeftAction());

    }

    @Override
    public void onClick(View view) {
        // Ids not listed here do nothing. To add an entry, register its listener in onCreate and
        // add a case here; the handler needs both.
        switch (view.getId()){
            case R.id.tv_wodechongzhi://我的充值
                IntentUtil.startActivity(activity,NoneActivity.class);
                break;
            case R.id.tv_transfer://转账
                IntentUtil.startActivity(activity,NoneActivity.class);
                break;
            case R.id.tv_red://红包
                IntentUtil.startActivity(activity,NoneActivity.class);
                break;
            case R.id.tv_fee://话费
                IntentUtil.startActivity(activity,NoneActivity.class);
                break;
            case R.id.tv_ticket://机票
                IntentUtil.startActivity(activity,NoneActivity.class);
                break;
            case R.id.tv_cheer:
                IntentUtil.startActivity(activity,NoneActivity.class);
                break;
            case R.id.tv_insurance://保险
                IntentUtil.startActivity(activity,NoneActivity.class);
                break;
        }
    }

    private class LeftAction extends ActionBar.AbstractAction {

        public LeftAction() {
            super(R.drawable.btn_back_sel);
        }

        @Override
        public void performAction(View view) {
            finish();
        }
    }
}
