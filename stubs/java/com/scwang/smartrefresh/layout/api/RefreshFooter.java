// Stand-in for SmartRefreshLayout 1.x's RefreshFooter (not served here).
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** Shows/clears the "no more data" mark; returns true when the footer supports it. */
    boolean setNoMoreData(boolean noMoreData);
}
