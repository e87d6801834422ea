/*
 * Shows a QR code for the current user, built from the extras passed in. The code encodes a link
 * made of HttpUtil.BASE plus the func.html page and the user's mobile.
 */
package com.oblatia.youbao.activity.personal;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.oblatia.youbao.R;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.utils.http.HttpUtil;
import com.markupartist.android.widget.ActionBar;

public class CodeActivity extends ActivityBase {
    private ImageView code_img;
    private TextView code_text;
    private String name, mobile, score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.code);
        initActionBar();
        code_img = (ImageView) findViewById(R.id.code_img);
        code_text = (TextView) findViewById(R.id.code_text);
        // All three extras are read without a null check, so the launching intent must carry a
        // Bundle.
        name = getIntent().getExtras().getString("UserName");
        mobile = getIntent().getExtras().getString("UserMobile");
        score = getIntent().getExtras().getString("UserScore");
        createQRCode();
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("我的二维码");
        actionBar.setHomeAction(new LeftAction());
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

    /**
     * Encoding runs inside the Runnable posted to the inherited handler, not directly in onCreate.
     * The image is 150 dp wide.
     */
    private void createQRCode() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only the mobile goes into the encoded link; the image is sized by converting 150
                // dp to pixels for this screen.
                Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(HttpUtil.BASE + "func.html?mobile="+mobile, BGAQRCodeUtil.dp2px(activity, 150));
                code_img.setImageBitmap(bitmap);
            }
        });
    }
}
