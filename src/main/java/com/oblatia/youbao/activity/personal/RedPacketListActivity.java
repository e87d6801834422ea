/*
 * Shows a paged list of red packets in two tabs, "score" and "scoreInPool", fetched through
 * PersonReq.getScoreRedList, and lets the user share an entry to WeChat or WeChat Moments. type
 * and page are shared by the tab buttons, the pull-to-refresh callbacks and getData: each caller
 * changes them and then calls getData, which replaces or extends dataList and hands it to the
 * adapter. When the adapter reports a share request, the row's position is stored and a bottom
 * dialog opens whose two buttons build the share from that row's url, content and title.
 */
package com.oblatia.youbao.activity.personal;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.oblatia.youbao.R;
import com.oblatia.youbao.adapter.RedPacketAdapter;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.datamodel.RedPacketListModel;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.utils.AdapterInterface;
import com.oblatia.youbao.utils.ConstantsUtil;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.UIUtil;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.oblatia.youbao.utils.http.PersonReq;
import com.markupartist.android.widget.ActionBar;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class RedPacketListActivity extends ActivityBase implements View.OnClickListener {
    private PullToRefreshListView red_packet_list;
    private RedPacketAdapter adapter;
    /**
     * Rows currently shown; getData may swap this reference for the server's list, so the adapter
     * is handed it again after each load.
     */
    private List<RedPacketListModel.RedListObject> dataList = new ArrayList<RedPacketListModel.RedListObject>();
    /**
     * page is 1-based and reset to 1 by pull-down and tab switches; pageSize stays fixed for the
     * activity.
     */
    private int page = 1, pageSize = ConstantsUtil.PAGE_SIZE_20;
    private RedPacketListModel data;
    /**
     * Tab key sent to the server; set to "score" in onCreate and changed only by the two tab
     * buttons.
     */
    private String type;
    private TextView total_red, use_red;
    private View use_red_line, total_red_line;

    private Dialog umDialog;
    private TextView weixin, weixin_friend;
    /**
     * Index into dataList of the row whose share was requested; the share buttons read it when
     * tapped.
     */
    private int position;
    private UMImage umImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.red_packet_list);
        initActionBar();
        type = "score";
        initView();
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("历史红包");
        actionBar.setHomeAction(new LeftAction());
    }

    private class LeftAction extends ActionBar.AbstractAction {
        public LeftAction() {
            super(R.drawable.btn_back_sel);
        }

        public void performAction(View view) {
            finish();
        }
    }

    private void initView() {
        use_red = (TextView) findViewById(R.id.use_red);
        total_red = (TextView) findViewById(R.id.total_red);
        use_red_line = findViewById(R.id.use_red_line);
        total_red_line = findViewById(R.id.total_red_line);
        use_red.setTextColor(Color.parseColor("#fa7047"));
        use_red_line.setVisibility(View.VISIBLE);
        total_red_line.setVisibility(View.GONE);
        use_red.setOnClickListener(this);
        total_red.setOnClickListener(this);

        red_packet_list = (PullToRefreshListView) findViewById(R.id.red_packet_list);
        red_packet_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts from the first page.
                page = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is raised before the request is made, and lowered again if
                // it fails.
                page++;
                getData();
            }
        });
        // BOTH enables pull-down refresh and pull-up loading of the next page.
        red_packet_list.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new RedPacketAdapter(activity, dataList, red_packet_list.getRefreshableView(), new AdapterInterface.AdapterCallBack() {

            @Override
            public void callBack(int pos, String opertype) {
                position = pos;
                umDialog();
            }
        });
        red_packet_list.setAdapter(adapter);
        // First load uses the "score" tab and page 1 set before initView ran.
        getData();
    }

    private void getData() {
        DialogUtil.showProgressDialog(activity, "");
        PersonReq.getScoreRedList(type, page, pageSize, new HttpUtilInterface() {

            @Override
            public void success(int statusCode, ResultModel result) {
                data = JSON.parseObject(result.data, RedPacketListModel.class);
                // A first page with data replaces the list outright; any other response, including
                // a first page where isHas() is false, appends its reds to the rows already shown.
                // Example: page 2 with 20 rows after 20 shown gives 40.
                if (page == 1 && data.isHas()) {
                    dataList.clear();
                    dataList = data.reds;
                } else {
                    dataList.addAll(data.reds);
                }
				// 列表
                adapter.setData(dataList);
                adapter.notifyDataSetChanged();
                // The progress dialog and the refresh indicator are closed on success as well as
                // failure, so a pull gesture does not stay spinning.
                DialogUtil.dismissProgressDialog();
                red_packet_list.onRefreshComplete();
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast(result.msg);
                // The failed page is asked for again by the next pull-up.
                if (page > 1) page--;
                red_packet_list.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.use_red:
                // Tapping the tab already selected does nothing; switching recolors the tabs,
                // moves the underline and reloads from page 1.
                if (!type.equals("score")) {
                    type = "score";
                    total_red.setTextColor(Color.parseColor("#999999"));
                    use_red.setTextColor(Color.parseColor("#fa7047"));
                    use_red_line.setVisibility(View.VISIBLE);
                    total_red_line.setVisibility(View.GONE);
                    page = 1;
                    getData();
                }
                break;

            case R.id.total_red:
                if (!type.equals("scoreInPool")) {
                    type = "scoreInPool";
                    total_red.setTextColor(Color.parseColor("#fa7047"));
                    use_red.setTextColor(Color.parseColor("#999999"));
                    use_red_line.setVisibility(View.GONE);
                    total_red_line.setVisibility(View.VISIBLE);
                    page = 1;
                    getData();
                }
                break;
            default:
                break;
        }

    }

    private void umDialog() {
        // The logo bitmap is read each time the dialog opens and attached to whichever share is
        // chosen.
        umImage = new UMImage(activity, UIUtil.readBitMap(activity, R.drawable.logo));
        umDialog = new Dialog(activity, R.style.NobackDialog);
        // Back or a touch outside dismisses the dialog without sharing.
        umDialog.setCanceledOnTouchOutside(true);
        umDialog.setCancelable(true);
        View view = LayoutInflater.from(activity).inflate(R.layout.likes_share, null);
        umDialog.setContentView(view);
        weixin_friend = (TextView) view.findViewById(R.id.weixin_friend);
        weixin = (TextView) view.findViewById(R.id.weixin);
        weixin_friend.setOnClickListener(dialogOnClickListener);
        weixin.setOnClickListener(dialogOnClickListener);
        umDialog.show();
        WindowManager wm = activity.getWindowManager();
        Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高度
        // Once shown, the dialog is stretched to the screen width and pinned to the bottom.
        WindowManager.LayoutParams p = umDialog.getWindow().getAttributes();
        p.width = d.getWidth(); // 宽度设置为屏幕宽度
        umDialog.getWindow().setAttributes(p);
        umDialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    private View.OnClickListener dialogOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.weixin:
                    // Both buttons dismiss the dialog first, then share the same row data; they
                    // differ only in the target, a WeChat chat or WeChat Moments.
                    umDialog.dismiss();
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                            .withTargetUrl(dataList.get(position).url).withMedia(umImage).withText(dataList.get(position).content)
                            .withTitle(dataList.get(position).title).share();
                    break;

                case R.id.weixin_friend:
                    umDialog.dismiss();
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                            .withTargetUrl(dataList.get(position).url).withMedia(umImage).withText(dataList.get(position).content)
                            .withTitle(dataList.get(position).title).share();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Reports the share outcome with a short toast for success, error or cancel.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(activity, "分享成功!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity, "分享失败!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity, "分享取消!", Toast.LENGTH_SHORT).show();
        }
    };

}
