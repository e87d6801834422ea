/*
 * Gives a customer experience points by mobile number. onCreateView inflates the mobile_giving
 * layout, and onViewCreated finds the phone field and wires the customer button. A tap trims the
 * number, turns away an empty one with a toast, shows a progress dialog and calls
 * PersonReq.putCustomerPointsByMobile. Both callbacks dismiss that dialog; success clears the
 * field and toasts, and failure toasts the server's message.
 */
package com.oblatia.youbao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.oblatia.youbao.R;
import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.oblatia.youbao.utils.http.PersonReq;

/**
 * 手机赠送: gives a customer an experience quota by the customer's mobile number.
 */
public class MobileGivingFragment extends FragmentBase {
    /**
     * Set in onViewCreated and read by the click handler and the success callback, so it is found
     * before either can run.
     */
    private EditText giving_phone;

    /**
     * Takes no arguments, unlike the goods detail fragments that read "goodsData".
     */
    public static Fragment newInstance() {
        return new MobileGivingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mobile_giving, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        giving_phone = (EditText) view.findViewById(R.id.giving_phone);
        view.findViewById(R.id.customer_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of the trim, a number made only of spaces counts as empty and is never
                // sent.
                String mobile = giving_phone.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    toast("请输入手机号码");
                    return;
                }
                // Both callbacks below dismiss this dialog when the request returns.
                DialogUtil.showProgressDialog(activity, "");
                PersonReq.putCustomerPointsByMobile(mobile, new HttpUtilInterface() {
                    @Override
                    public void success(int statusCode, ResultModel result) {
                        DialogUtil.dismissProgressDialog();
                        // The field is cleared only on success, so after a failure the number
                        // stays in place for another try.
                        giving_phone.setText("");
                        toast("积分赠送成功");
                    }

                    @Override
                    public void failure(int statusCode, ResultModel result) {
                        DialogUtil.dismissProgressDialog();
                        // Shows the server's msg text as it is; this reads result without a null
                        // check.
                        toast(result.msg);
                    }
                });
            }
        });
    }
}
