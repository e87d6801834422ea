/*
 * Shows a screen with a back action and a QR code image. onCreate sets the layout and action bar,
 * finds the image view, then posts a task through the inherited handler. That task encodes a
 * constant string into a square bitmap 150dp wide and puts it in the view.
 */
package com.oblatia.youbao.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.oblatia.youbao.R;
import com.oblatia.youbao.base.ActivityBase;
import com.markupartist.android.widget.ActionBar;

public class CreateQRCodeActivity extends ActivityBase{
    private ImageView iv_qr_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createqrcode);
        initActionBar();

        initView();

        // Has to run after initView, because the posted task writes to iv_qr_code.
        createQRCode();
    }

    private void initView() {
        iv_qr_code = (ImageView) findViewById(R.id.iv_qr_code);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("我的邀请码");
        actionBar.setHomeAction(new LeftAction());
    }

    /**
     * 生成二维码
     */
    private void createQRCode() {
        handler.post(new Runnable(){
            public void run() {
                // The encoded text is a literal, not user data. The size goes through dp2px so the
                // code has the same physical size at every screen density.
                Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode("bingoogolapple", BGAQRCodeUtil.dp2px(activity, 150));
                iv_qr_code.setImageBitmap(bitmap);
            }
        });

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
