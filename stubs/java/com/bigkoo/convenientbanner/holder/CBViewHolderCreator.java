// Stand-in for ConvenientBanner 2.1.x's CBViewHolderCreator (not served here).
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
