// Stand-in for AgentWeb's WebLifeCycle (not served here): forwards the page's lifecycle to the WebView.
package com.just.agentweb;

public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
