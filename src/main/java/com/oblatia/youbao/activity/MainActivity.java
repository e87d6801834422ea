package com.oblatia.youbao.activity;

import android.os.Bundle;
import android.view.View;

import com.aspsine.fragmentnavigator.FragmentNavigator;
import com.oblatia.youbao.R;
import com.oblatia.youbao.activity.address.WXFinishEvent;
import com.oblatia.youbao.adapter.MainFragmentAdapter;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.event.LogoutEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The five-tab home: home, mall, stores, cart and personal centre. Tabs are switched by show/hide,
 * so each keeps its state.
 */
public class MainActivity extends ActivityBase {
    private static final int[] TABS = {R.id.tab_main, R.id.tab_mall, R.id.tab_store, R.id.tab_cart, R.id.tab_personal};
    private static final int TAB_STORE = 2;
    private FragmentNavigator mNavigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mNavigator = new FragmentNavigator(getSupportFragmentManager(), new MainFragmentAdapter(), R.id.container);
        mNavigator.setDefaultPosition(0);
        mNavigator.onCreate(savedInstanceState);
        for (int i = 0; i < TABS.length; i++) {
            final int position = i;
            findViewById(TABS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(position);
                }
            });
        }
        showTab(mNavigator.getCurrentPosition());
        EventBus.getDefault().register(this);
    }

    private void showTab(int position) {
        mNavigator.showFragment(position);
        for (int i = 0; i < TABS.length; i++) {
            findViewById(TABS[i]).setSelected(i == position);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mNavigator.onSaveInstanceState(outState);
    }

    /**
     * Type 1 is the home page's "more merchants": it opens the stores tab.
     */
    @Subscribe
    public void onEvent(WXFinishEvent event) {
        if (event.type == 1) {
            showTab(TAB_STORE);
        }
    }

    /**
     * After a log out, wherever it happened, the tabs are made afresh so none shows the old account.
     */
    @Subscribe
    public void onEvent(LogoutEvent event) {
        mNavigator.resetFragments(mNavigator.getCurrentPosition());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
