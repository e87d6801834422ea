/*
 * Tab fragments are found by the adapter's tag, and executePendingTransactions runs each commit at
 * once, so getFragment sees a tab just added by showFragment straight away.
 */
package com.aspsine.fragmentnavigator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Stand-in for the aspsine FragmentNavigator library (not served): keeps one fragment per tab in a
 * container, adds each on its first showing and then switches between them with show/hide.
 */
public class FragmentNavigator {
    private static final String EXTRA_CURRENT_POSITION = "extra_current_position";

    private final FragmentManager fragmentManager;
    private final FragmentNavigatorAdapter adapter;
    private final int containerViewId;
    private int currentPosition = -1;
    private int defaultPosition;

    public FragmentNavigator(FragmentManager fragmentManager, FragmentNavigatorAdapter adapter, int containerViewId) {
        this.fragmentManager = fragmentManager;
        this.adapter = adapter;
        this.containerViewId = containerViewId;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(EXTRA_CURRENT_POSITION, defaultPosition);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(EXTRA_CURRENT_POSITION, currentPosition);
    }

    /**
     * -1 means no tab is chosen yet, so a position restored in onCreate outlives this call; call
     * onCreate first.
     */
    public void setDefaultPosition(int defaultPosition) {
        this.defaultPosition = defaultPosition;
        if (currentPosition == -1) {
            currentPosition = defaultPosition;
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public Fragment getFragment(int position) {
        return fragmentManager.findFragmentByTag(adapter.getTag(position));
    }

    public void showFragment(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < adapter.getCount(); i++) {
            Fragment fragment = getFragment(i);
            if (i == position) {
                if (fragment == null) {
                    transaction.add(containerViewId, adapter.onCreateFragment(i), adapter.getTag(i));
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        currentPosition = position;
    }

    /** Drops every tab's fragment, so each is created afresh, and shows the given one. */
    public void resetFragments(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < adapter.getCount(); i++) {
            Fragment fragment = getFragment(i);
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        showFragment(position);
    }
}
