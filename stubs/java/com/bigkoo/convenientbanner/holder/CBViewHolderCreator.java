// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner 2.0.x): makes a Holder for each page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
