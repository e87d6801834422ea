/*
 * Inflates the guide layout and wires its start button to open MainActivity through IntentUtil.
 */
package com.oblatia.youbao.activity;

import android.os.Bundle;
import android.view.View;

import com.oblatia.youbao.R;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.utils.IntentUtil;

/**
 * First-run guide: one welcome page whose button opens the home screen.
 */
public class GuideActivity extends ActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(activity, MainActivity.class);
                // Finishing right after the launch takes the guide off the back stack, so Back
                // from the home screen does not return to it.
                finish();
            }
        });
    }
}
