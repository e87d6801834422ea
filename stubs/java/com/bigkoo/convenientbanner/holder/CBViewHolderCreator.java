package com.bigkoo.convenientbanner.holder;

/**
 * Stand-in for the bigkoo ConvenientBanner library (not served): makes a Holder for each page.
 */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
