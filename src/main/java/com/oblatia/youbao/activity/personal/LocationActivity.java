/*
 * Reads the shared LocationUtil fix in onCreate and shows its region and coordinates, or a no-fix
 * message. The confirm button then returns the coordinates as an OK result, or shows a toast when
 * no fix was present.
 */
package com.oblatia.youbao.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblatia.youbao.R;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.utils.location.LocationUtil;
import com.markupartist.android.widget.ActionBar;

/**
 * Offers the current position fix; choosing it returns "longitude" and "latitude".
 */
public class LocationActivity extends ActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location);
        initActionBar();
        final LocationUtil fix = LocationUtil.getInstance();
        // A fix counts as present when either coordinate is non-zero, so 0,0 is treated as no fix.
        // For example, lat 0 with lon 12.5 still counts as located.
        final boolean located = fix.lat != 0 || fix.lon != 0;
        ((TextView) findViewById(R.id.tv_address)).setText(located
                ? fix.province + fix.city + fix.area + "\n" + fix.lon + ", " + fix.lat : "暂无定位");
        findViewById(R.id.comfirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // located is captured once in onCreate, so a fix that arrives while this screen is
                // open is still refused here.
                if (!located) {
                    toast("暂无定位");
                    return;
                }
                // The extras are read from the shared instance at tap time, so they can differ
                // from the text shown if LocationUtil changed after onCreate.
                setResult(RESULT_OK, new Intent().putExtra("longitude", fix.lon).putExtra("latitude", fix.lat));
                finish();
            }
        });
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("选择位置");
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
}
