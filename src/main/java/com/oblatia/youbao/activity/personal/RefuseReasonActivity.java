/*
 * Displays a rejection reason passed in the launching intent's "reason" extra under a fixed title,
 * with a back action that closes the screen.
 */
package com.oblatia.youbao.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblatia.youbao.R;
import com.oblatia.youbao.base.ActivityBase;
import com.markupartist.android.widget.ActionBar;

public class RefuseReasonActivity extends ActivityBase {
    private TextView tv_reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refuse_reason);
        String reason = getIntent().getExtras().getString("reason");
        initActionBar();
        tv_reason = (TextView) findViewById(R.id.reason);
        // Four leading spaces indent the first line of the reason text.
        tv_reason.setText("    " +reason);

    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("拒绝理由");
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
}
