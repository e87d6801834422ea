/*
 * Lets the user create a points red packet, pay for it, then share it to WeChat. On submit,
 * putUseRed posts the order and stores the reply in useRedModel. dialog builds the payment sheet
 * from that reply, and its confirm button calls payUseRed. The payment reply fills payRedModel and
 * umImage before umDialog opens the share sheet, and dialogOnClickListener reads both, so these
 * steps must run in this order. The fields flags, isPoints and payPasswordFlag carry form state
 * across all of these calls.
 */
package com.oblatia.youbao.fragment;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.oblatia.youbao.R;
import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.contants.PreferenceConstants;
import com.oblatia.youbao.datamodel.PayRedModel;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.datamodel.UseRedModel;
import com.oblatia.youbao.datamodel.UserAbstractModel;
import com.oblatia.youbao.datamodel.UserInfo;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.PreferencesUtil;
import com.oblatia.youbao.utils.UIUtil;
import com.oblatia.youbao.utils.http.BussinessReq;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class TotalRedFragment extends FragmentBase implements View.OnClickListener {
    private EditText red_num, points_num, remark;
    private TextView now_type;
    private TextView btn_type;
    private TextView points_text;
    private TextView login_btn;
    private TextView points_btn_text;
    private ImageView points_btn;
    private Dialog dialog;
    /**
     * Red packet mode: 0 means each packet gets the entered amount (sent as Split), 1 means the
     * entered amount is a total shared at random (sent as Random); btn_type flips it.
     */
    private int flags = 0;
    /**
     * Passed as the boolean argument of putRed; points_btn flips it, and the switch image is its
     * only visible sign.
     */
    private boolean isPoints = false;
    /**
     * True means dialog hides the password row and payUseRed is told no password applies; loaded
     * from preferences in initview and cleared in dialog when the order total exceeds the stored
     * no-password amount.
     */
    private boolean payPasswordFlag = false;
    /**
     * Server reply to putRed; dialog reads its payIn amounts and payUseRed reads its orderId.
     */
    private UseRedModel useRedModel;
    /**
     * Server reply to payUseRed; supplies the url, content and title for both share actions.
     */
    private PayRedModel payRedModel;
    private UserAbstractModel userData;
    private Dialog umDialog;
    private TextView weixin_friend;
    private TextView weixin;
    /**
     * Recomputed from the form on every submit, then sent to putRed.
     */
    private double totalPoints = 0.00;
    private UMImage umImage;

    public static Fragment newInstance() {
        TotalRedFragment fragment = new TotalRedFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.total_red, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initview();
    }

    private void initview() {
        // Read only here, so once dialog clears the flag it stays cleared for later orders until
        // the view is created again.
        payPasswordFlag = PreferencesUtil.getBooleanData(PreferenceConstants.IS_PASSWORD, false);
        userData = UserInfo.getInstance().getPersonalData();
        now_type = (TextView) view.findViewById(R.id.now_type);
        btn_type = (TextView) view.findViewById(R.id.btn_type);
        points_text = (TextView) view.findViewById(R.id.points_text);
        login_btn = (TextView) view.findViewById(R.id.login_btn);
        points_btn_text = (TextView) view.findViewById(R.id.points_btn_text);
        red_num = (EditText) view.findViewById(R.id.red_num);
        points_num = (EditText) view.findViewById(R.id.points_num);
        points_btn = (ImageView) view.findViewById(R.id.points_btn);
        remark = (EditText) view.findViewById(R.id.remark);

        // Only these three views get this listener, and onClick switches on exactly their ids.
        btn_type.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        points_btn.setOnClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        // Each branch changes one piece of form state; the btn_type labels tell the user how
        // putUseRed will read points_num.
        switch (v.getId()) {
            case R.id.btn_type:
                if (flags == 0) {//点击改为手气红包
                    flags = 1;
                    points_text.setText("总积分数");
                    now_type.setText("当前为拼手气抢红包，");
                    btn_type.setText("改为普通红包");
                } else {
                    flags = 0;
                    points_text.setText("单个分数");
                    now_type.setText("当前为普通红包，");
                    btn_type.setText("改为拼手气红包");
                }
                break;
            case R.id.points_btn://是否存入积分
                // The background image is the only visible state of this toggle, so it is reset on
                // every flip.
                isPoints = !isPoints;
                if (isPoints) {
                    points_btn.setBackground(getResources().getDrawable(R.drawable.switch_open));
                } else {
                    points_btn.setBackground(getResources().getDrawable(R.drawable.switch_close));
                }
                break;
            case R.id.login_btn://填写完毕提交
                String redNum = red_num.getText().toString();
                String redRemark = remark.getText().toString();
                String pointsNum = points_num.getText().toString();
                // Checks run in order and stop at the first failure, so the minimum check below
                // only parses numbers once both fields are filled.
                if (redNum.isEmpty()) {
                    toast("请填写红包个数");
                } else if (pointsNum.isEmpty()) {
                    toast("请填写积分数");
                } else if ((flags == 0 ? Double.parseDouble(pointsNum) : Double.parseDouble(pointsNum) / Double.parseDouble(redNum)) < 0.01) {
                    toast("每个红包金额不能小于0.01");
                } else {
                    putUseRed(redNum, redRemark, pointsNum);
                }
                break;
        }
    }

    /**
     * Turns the form into a putRed request and, on success, opens the payment dialog.
     */
    private void putUseRed(String redNum, String redRemark, String pointsNum) {
        String amonutKind = "";
        if (flags == 0) {//普通红包
            // In mode 0 the entry is per packet, so the total is multiplied out: 3 packets of 0.5
            // send 1.5 with kind Split.
            totalPoints = Double.parseDouble(pointsNum) * Double.parseDouble(redNum);
            amonutKind = "Split";
        } else {
            // In mode 1 the entry is already the total, so 3 packets with 1.5 also send 1.5, but
            // with kind Random.
            totalPoints = Double.parseDouble(pointsNum);
            amonutKind = "Random";
        }
        // Both callbacks dismiss this progress dialog, so it does not outlive the request.
        DialogUtil.showProgressDialog(activity, "");
        BussinessReq.putRed(totalPoints, Integer.parseInt(redNum), amonutKind, redRemark, isPoints, "scoreInPool", new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                // useRedModel must be set before dialog runs, because dialog reads it throughout.
                useRedModel = JSON.parseObject(result.data, UseRedModel.class);
                dialog();
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                // Only the server message is shown; the form keeps its input for another attempt.
                toast(result.msg);
            }
        });
    }

    /**
     * Builds the payment sheet from useRedModel and shows it full width at the bottom of the
     * screen.
     */
    private void dialog() {
        dialog = new Dialog(activity, R.style.NobackDialog);
        // 设置点击屏幕外Dialog消失
        dialog.setCanceledOnTouchOutside(true);
        // 设置点击Dialog后按返回键Dialog消失
        dialog.setCancelable(true);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.dialog_order, null);
        dialog.setContentView(v);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_1);
        TextView final_price = (TextView) v.findViewById(R.id.final_price);
        ImageView back = (ImageView) v.findViewById(R.id.back);
        TextView title = (TextView) v.findViewById(R.id.title);
        TextView set = (TextView) v.findViewById(R.id.set);
        TextView comfirm_pay = (TextView) v.findViewById(R.id.comfirm_pay);
        TextView pay_type = (TextView) v.findViewById(R.id.pay_type);
        TextView pay_account = (TextView) v.findViewById(R.id.pay_account);
        RelativeLayout pay_type_layout = (RelativeLayout) v.findViewById(R.id.pay_type_layout);

        TextView password = (TextView) v.findViewById(R.id.password);
        RelativeLayout pay_password_layout = (RelativeLayout) v.findViewById(R.id.pay_password_layout);
        View pay_password_layout_line = v.findViewById(R.id.pay_password_layout_line);
        RelativeLayout final_price_layout = (RelativeLayout) v.findViewById(R.id.final_price_layout);
        View final_price_line = v.findViewById(R.id.final_price_line);

        TextView points_price = (TextView) v.findViewById(R.id.points_price);
        TextView balance_price = (TextView) v.findViewById(R.id.balance_price);
        TextView commission_price = (TextView) v.findViewById(R.id.commission_price);
        TextView payment_price = (TextView) v.findViewById(R.id.payment_price);

        View pay_type_line = v.findViewById(R.id.pay_type_line);
        LinearLayout dialog_2 = (LinearLayout) v.findViewById(R.id.dialog_2);

        LinearLayout tv_weixin = (LinearLayout) v.findViewById(R.id.tv_weixin);
        LinearLayout tv_yinlian = (LinearLayout) v.findViewById(R.id.tv_yinlian);
        TextView weixin_sel = (TextView) v.findViewById(R.id.weixin_sel);
        TextView yinlian_sel = (TextView) v.findViewById(R.id.yinlian_sel);

        // With no stored threshold the default is -1, so any non-negative total exceeds it and
        // clears the flag, which requires a password.
        float noPassword = PreferencesUtil.getFloatData(PreferenceConstants.NO_PASSWORD_AMOUNT, -1);
        // The payable total is the sum of four sources: e.g. 2 in score plus 1 in balance is 3.
        // With a threshold of 5, a true flag stays true; with a threshold of 2, the flag is
        // cleared and the password row appears.
        if (useRedModel.payInScore + useRedModel.payInBalance + useRedModel.payInCommission + useRedModel.payInPaymentForGoods > noPassword) {
            payPasswordFlag = false;
        }
        if (payPasswordFlag) {
            pay_password_layout.setVisibility(View.GONE);
            pay_password_layout_line.setVisibility(View.GONE);
        } else {
            pay_password_layout.setVisibility(View.VISIBLE);
            pay_password_layout_line.setVisibility(View.VISIBLE);
        }
        // The payment-method and final-price rows are hidden, though final_price still gets its
        // text below.
        pay_type_layout.setVisibility(View.GONE);
        pay_type_line.setVisibility(View.GONE);
        final_price_layout.setVisibility(View.GONE);
        final_price_line.setVisibility(View.GONE);

        title.setText("支付");
        pay_account.setText(userData.mobile);
        final_price.setText("￥" + useRedModel.payInCash);
        points_price.setText("￥" + useRedModel.payInScore);
        balance_price.setText("￥" + useRedModel.payInBalance);
        commission_price.setText("￥" + useRedModel.payInCommission);
        payment_price.setText("￥" + useRedModel.payInPaymentForGoods);

        /*关闭对话框*/
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        /*确认支付*/
        comfirm_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A password is demanded only when its row is shown; otherwise the empty text is
                // passed through.
                if (!payPasswordFlag && password.getText().toString().isEmpty()) {
                    toast("请输入支付密码");
                } else {
                    payUseRed(password.getText().toString());
                }
            }
        });

        // The window attributes are changed after show(); the sheet spans the display width and is
        // pinned to the bottom edge.
        dialog.show();
        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕
        dialog.getWindow().setAttributes(p);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Pays the order created by putUseRed, sending its orderId; payPasswordFlag tells the server
     * whether the password applies.
     */
    private void payUseRed(String password) {
        DialogUtil.showProgressDialog(activity, "");
        BussinessReq.payUseRed(useRedModel.orderId, password, payPasswordFlag, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                // The order is paid, so its payment dialog closes.
                dialog.dismiss();
                // payRedModel and umImage must both be set before umDialog, because the share
                // buttons read them.
                payRedModel = JSON.parseObject(result.data, PayRedModel.class);
                umImage = new UMImage(activity, UIUtil.readBitMap(activity, R.drawable.logo));
                umDialog();
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast(result.msg);
            }
        });

    }

    /*分享回调*/
    UMShareListener umShareListener = new UMShareListener() {
        // Both share buttons use this listener, and each outcome only shows a short toast.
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

    /**
     * 分享弹出框
     */
    private void umDialog() {
        // Same full-width bottom sheet as dialog, holding the two share targets.
        umDialog = new Dialog(activity, R.style.NobackDialog);
        // 设置点击屏幕外Dialog消失
        umDialog.setCanceledOnTouchOutside(true);
        // 设置点击Dialog后按返回键Dialog消失
        umDialog.setCancelable(true);
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View v = inflater.inflate(R.layout.likes_share, null);
        umDialog.setContentView(v);
        weixin_friend = (TextView) v.findViewById(R.id.weixin_friend);
        weixin = (TextView) v.findViewById(R.id.weixin);

        // One listener serves both buttons and tells them apart by id.
        weixin_friend.setOnClickListener(dialogOnClickListener);
        weixin.setOnClickListener(dialogOnClickListener);

        umDialog.show();
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = umDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕
        umDialog.getWindow().setAttributes(p);
        umDialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Closes the share sheet, then sends payRedModel's url, content and title with the logo image
     * to the chosen WeChat target.
     */
    private View.OnClickListener dialogOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.weixin_friend:
                    umDialog.dismiss();
                    // WEIXIN_CIRCLE is the WeChat moments target; umShareListener reports the
                    // outcome.
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withTargetUrl(payRedModel.url).withMedia(umImage).withText(payRedModel.content).withTitle(payRedModel.title).share();
                    break;
                case R.id.weixin:
                    umDialog.dismiss();
                    // WEIXIN shares the same payload to a single WeChat chat.
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withTargetUrl(payRedModel.url).withMedia(umImage).withText(payRedModel.content).withTitle(payRedModel.title).share();
                    break;
            }
        }
    };
}
