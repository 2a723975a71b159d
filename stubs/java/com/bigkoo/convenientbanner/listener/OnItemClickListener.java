// Stand-in for ConvenientBanner 2.1.x's OnItemClickListener (not served here).
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
