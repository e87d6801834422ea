package com.aspsine.fragmentnavigator;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the aspsine FragmentNavigator library (not served): what a FragmentNavigator asks of
 * its pages.
 */
public interface FragmentNavigatorAdapter {
    Fragment onCreateFragment(int position);

    String getTag(int position);

    int getCount();
}
