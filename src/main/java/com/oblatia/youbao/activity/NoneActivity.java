/*
 * Shows R.layout.none under an action bar with an empty title and a back action that finishes the
 * activity. It holds no state and sends no requests.
 */
package com.oblatia.youbao.activity;

import android.os.Bundle;
import android.view.View;

import com.oblatia.youbao.R;
import com.oblatia.youbao.base.ActivityBase;
import com.markupartist.android.widget.ActionBar;

public class NoneActivity extends ActivityBase{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.none);
        initActionBar();
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // An empty title leaves only the back button in the action bar.
        actionBar.setTitle("");
        actionBar.setHomeAction(new LeftAction());
    }

    /**
     * Back icon action. It closes this screen.
     */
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
