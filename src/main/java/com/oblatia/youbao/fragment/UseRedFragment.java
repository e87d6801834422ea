/*
 * Lets the user create a points red packet, pay for it, then share it. btn_type switches flags
 * between 0, where the input is points per packet, and 1, where it is a total shared out at
 * random; points_btn toggles isPoints. login_btn checks the input and calls putUseRed, whose reply
 * fills useRedModel and opens the payment dialog. Confirming there calls payUseRed, whose reply
 * fills payRedModel and umImage and opens the share dialog. Each step reads the fields set by the
 * step before it, so the order is fixed.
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

public class UseRedFragment extends FragmentBase implements View.OnClickListener {

    /**
     * 0 for a normal packet and 1 for a random packet; both putUseRed and the login_btn check read
     * it.
     */
    private int flags = 0;
    /**
     * Passed to the server as the boolean argument of putRed.
     */
    private boolean isPoints = false;
    /**
     * True means the payment needs no password. initview reads it from preferences, and dialog()
     * may clear it when the amount is over the limit.
     */
    private boolean payPasswordFlag = false;
    private Dialog dialog;
    private Dialog umDialog;
    private UseRedModel useRedModel;
    private UserAbstractModel userData;
    private PayRedModel payRedModel;
    private UMImage umImage;
    /**
     * Sum sent to the server. For a normal packet it is per-packet points times count.
     */
    private double totalPoints = 0.00;

    private TextView points_text;
    private TextView now_type;
    private TextView btn_type;
    private TextView login_btn;
    private TextView points_btn_text;
    private EditText red_num;
    private EditText points_num;
    private ImageView points_btn;
    private EditText remark;

    private TextView weixin_friend;
    private TextView weixin;

    public static Fragment newInstance() {
        Fragment fragment = new UseRedFragment();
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
        return inflater.inflate(R.layout.use_red, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initview();
    }

    /**
     * Finds views through the base class's view member, not the parameter of onViewCreated.
     */
    private void initview() {
        payPasswordFlag = PreferencesUtil.getBooleanData(PreferenceConstants.IS_PASSWORD, false);
        userData = UserInfo.getInstance().getPersonalData();
        points_text = (TextView) view.findViewById(R.id.points_text);
        now_type = (TextView) view.findViewById(R.id.now_type);
        btn_type = (TextView) view.findViewById(R.id.btn_type);
        login_btn = (TextView) view.findViewById(R.id.login_btn);
        points_btn_text = (TextView) view.findViewById(R.id.points_btn_text);
        red_num = (EditText) view.findViewById(R.id.red_num);
        points_num = (EditText) view.findViewById(R.id.points_num);
        points_btn = (ImageView) view.findViewById(R.id.points_btn);
        remark = (EditText) view.findViewById(R.id.remark);
        btn_type.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        points_btn.setOnClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_type:
                // The labels are rewritten on each switch so that the text matches what the points
                // field now means.
                if (flags == 0) {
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
            case R.id.login_btn:
                String redNum = red_num.getText().toString();
                String redRemark = remark.getText().toString();
                String pointsNum = points_num.getText().toString();

                if (redNum.isEmpty()) {
                    toast("请填写红包个数");
                } else if (pointsNum.isEmpty()) {
                    toast("请填写积分数");
                } else {
                    // A normal packet's field is already one packet's points; a random packet's
                    // total is shared out. Below 0.01 a packet is refused: 1 point over 100 random
                    // packets gives 0.01, which passes.
                    double isGen = flags == 0 ? Double.parseDouble(pointsNum) : Double.parseDouble(pointsNum) / Double.parseDouble(redNum);
                    if (isGen < 0.01) {
                        toast("每个红包金额不能小于0.01");
                    } else {
                        putUseRed(redNum, redRemark, pointsNum);
                    }
                }
                break;
            case R.id.points_btn:
                // The switch image always follows the new value of isPoints.
                isPoints = !isPoints;
                if (isPoints) {
                    points_btn.setBackground(getResources().getDrawable(R.drawable.switch_open));
                } else {
                    points_btn.setBackground(getResources().getDrawable(R.drawable.switch_close));
                }
                break;
        }
    }

    /**
     * 积分红包
     */
    private void putUseRed(String redNum, String redRemark, String pointsNum) {
        String amonutKind;
        // Example: flags 0 with 5 packets of 2 points sends 10 as "Split"; flags 1 with 10 points
        // sends 10 as "Random", and the server divides it.
        if (flags == 0) {
            totalPoints = Double.parseDouble(pointsNum) * Double.parseDouble(redNum);
            amonutKind = "Split";
        } else {
            totalPoints = Double.parseDouble(pointsNum);
            amonutKind = "Random";
        }
        DialogUtil.showProgressDialog(activity, "");
        BussinessReq.putRed(totalPoints, Integer.parseInt(redNum), amonutKind, redRemark, isPoints, "score", new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                // Must be set before dialog(), which shows its payment amounts, and before
                // payUseRed, which sends its orderId.
                useRedModel = JSON.parseObject(result.data, UseRedModel.class);
                dialog();
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast(result.msg);
            }
        });
    }

    private void dialog() {
        // A new dialog is built on each call, and the field keeps the latest one for payUseRed to
        // dismiss.
        dialog = new Dialog(activity, R.style.NobackDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_order, null);
        dialog.setContentView(view);

        LinearLayout dialog_1 = (LinearLayout) view.findViewById(R.id.dialog_1);
        TextView final_price = (TextView) view.findViewById(R.id.final_price);
        ImageView back = (ImageView) view.findViewById(R.id.back);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView set = (TextView) view.findViewById(R.id.set);
        TextView comfirm_pay = (TextView) view.findViewById(R.id.comfirm_pay);
        TextView pay_type = (TextView) view.findViewById(R.id.pay_type);
        TextView pay_account = (TextView) view.findViewById(R.id.pay_account);


        //支付方式
        RelativeLayout pay_type_layout = (RelativeLayout) view.findViewById(R.id.pay_type_layout);
        TextView password = (TextView) view.findViewById(R.id.password);

        //支付密码
        RelativeLayout pay_password_layout = (RelativeLayout) view.findViewById(R.id.pay_password_layout);
        View pay_password_layout_line = view.findViewById(R.id.pay_password_layout_line);

        RelativeLayout final_price_layout = (RelativeLayout) view.findViewById(R.id.final_price_layout);

        View final_price_line = view.findViewById(R.id.final_price_line);
        TextView points_price = (TextView) view.findViewById(R.id.points_price);
        TextView balance_price = (TextView) view.findViewById(R.id.balance_price);
        TextView commission_price = (TextView) view.findViewById(R.id.commission_price);
        TextView payment_price = (TextView) view.findViewById(R.id.payment_price);
        View pay_type_line = view.findViewById(R.id.pay_type_line);
        LinearLayout dialog_2 = (LinearLayout) view.findViewById(R.id.dialog_2);
        LinearLayout tv_weixin = (LinearLayout) view.findViewById(R.id.tv_weixin);
        LinearLayout tv_yinlian = (LinearLayout) view.findViewById(R.id.tv_yinlian);
        TextView weixin_sel = (TextView) view.findViewById(R.id.weixin_sel);
        TextView yinlian_sel = (TextView) view.findViewById(R.id.yinlian_sel);

        //超过免密额度时需要输入支付密码
        float noPassword = PreferencesUtil.getFloatData(PreferenceConstants.NO_PASSWORD_AMOUNT, -1f);
        if ((useRedModel.payInScore + useRedModel.payInBalance + useRedModel.payInCommission + useRedModel.payInPaymentForGoods) > noPassword) {
            payPasswordFlag = false;
        }


        // Hiding the password row matches comfirm_pay, which accepts an empty password only when
        // this flag is true.
        if (payPasswordFlag) {
            pay_password_layout.setVisibility(View.GONE);
            pay_password_layout_line.setVisibility(View.GONE);
        } else {
            pay_password_layout.setVisibility(View.VISIBLE);
            pay_password_layout_line.setVisibility(View.VISIBLE);
        }

        //支付方式
        pay_type_layout.setVisibility(View.GONE);
        pay_type_line.setVisibility(View.GONE);
        //现金价格
        final_price_layout.setVisibility(View.GONE);
        final_price_line.setVisibility(View.GONE);
        title.setText("支付");
        pay_account.setText(userData.mobile);
        final_price.setText("￥" + useRedModel.payInCash);
        points_price.setText("￥" + useRedModel.payInScore);
        balance_price.setText("￥" + useRedModel.payInBalance);
        commission_price.setText("￥" + useRedModel.payInCommission);
        payment_price.setText("￥" + useRedModel.payInPaymentForGoods);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        comfirm_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty password is refused only while a password is required. Otherwise the
                // typed text, which may be empty, is sent.
                if (payPasswordFlag == false && password.getText().toString().isEmpty()) {
                    toast("请输入支付密码");
                } else {
                    payUseRed(password.getText().toString());

                }
            }
        });
        dialog.show();

        //*******************************设置宽度填充屏幕*************************************
        Display d = activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为全屏
        dialog.getWindow().setAttributes(p);     //设置生效
        //***********************************************************************************
        Window window = dialog.getWindow();
        //显示在屏幕底部
        window.setGravity(Gravity.BOTTOM);
    }


    /**
     * 支付
     */
    private void payUseRed(String passWord) {
        DialogUtil.showProgressDialog(activity, "");
        // Sends the order created by putUseRed, the typed password and whether a password is
        // needed.
        BussinessReq.payUseRed(useRedModel.orderId, passWord, payPasswordFlag, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                // The order is paid, so its payment dialog closes.
                dialog.dismiss();
                payRedModel = JSON.parseObject(result.data, PayRedModel.class);
                // The logo image is built before umDialog() so that both share buttons have media
                // to attach.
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

    /**
     * Reports the share outcome to the user with a short toast.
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

    /**
     * 分享按钮
     */
    private View.OnClickListener dialogOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.weixin_friend:
                    umDialog.dismiss();
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).
                            withTargetUrl(payRedModel.url).
                            withMedia(umImage).withText(payRedModel.content).withTitle(payRedModel.title).share();
                    break;
                case R.id.weixin:
                    umDialog.dismiss();
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).
                            withTargetUrl(payRedModel.url).
                            withMedia(umImage).withText(payRedModel.content).withTitle(payRedModel.title).share();
                    break;

            }

        }
    };


    private void umDialog() {
        // A new dialog is created after each successful payment. The field holds the latest one,
        // which dialogOnClickListener dismisses.
        umDialog = new Dialog(activity, R.style.NobackDialog);
        umDialog.setCanceledOnTouchOutside(true);
        umDialog.setCancelable(true);
        View view = LayoutInflater.from(activity).inflate(R.layout.likes_share, null);
        umDialog.setContentView(view);

        weixin_friend = (TextView) view.findViewById(R.id.weixin_friend);
        weixin = (TextView) view.findViewById(R.id.weixin);


        weixin_friend.setOnClickListener(dialogOnClickListener);
        weixin.setOnClickListener(dialogOnClickListener);


        umDialog.show();

        // Same full-width, bottom placement as the payment dialog.
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = umDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();  //宽度设置为全屏
        umDialog.getWindow().setAttributes(p);
        umDialog.getWindow().setGravity(Gravity.BOTTOM);
    }


}
