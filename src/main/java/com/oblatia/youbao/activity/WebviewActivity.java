/*
 * Loads the URL from the "url" extra in a WebView with JavaScript on. A progress dialog is shown
 * while each page loads. The client is set up in initView before onCreate calls loadUrl, so the
 * first load already shows and clears the dialog.
 */
package com.oblatia.youbao.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oblatia.youbao.R;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.ResUtil;
import com.markupartist.android.widget.ActionBar;

/**
 * 详情界面
 */
public class WebviewActivity extends ActivityBase {

    private WebView wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        try {
            initActionBar();
            initView();
            String url = getIntent().getStringExtra("url");
            wv.loadUrl(url);
        } catch (Exception e) {
            // Any exception during setup or loading is only printed, leaving an empty page.
            e.printStackTrace();
        }
    }


    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("详情");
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


    private void initView() {
        wv = (WebView) findViewById(R.id.wv);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView open tapped links itself instead of handing
                // them to another app.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs for every page start, including links followed inside the view, so the
                // dialog reappears on each navigation.
                DialogUtil.showProgressDialog(activity, ResUtil.getString(R.string.str_load));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each onPageStarted is paired with this dismissal once the page finishes.
                DialogUtil.dismissProgressDialog();
            }

        });
        // Enabled after the client is set and before any page loads.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setHorizontalScrollBarEnabled(false);
        wv.setVerticalScrollBarEnabled(true);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
