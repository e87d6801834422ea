package com.bigkoo.convenientbanner.listener;

/**
 * Stand-in for the bigkoo ConvenientBanner library (not served): a tap on a banner page.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
