// Stand-in for SmartRefreshLayout 1.x's RefreshState (not served here).
package com.scwang.smartrefresh.layout.constant;

/**
 * The library also has release and two-level states.
 */
public enum RefreshState {
    None,
    PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish,
    PullUpToLoad, ReleaseToLoad, Loading, LoadFinish
}
