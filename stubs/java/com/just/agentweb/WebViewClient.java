// Stand-in for AgentWeb's WebViewClient (not served here): a plain android.webkit.WebViewClient,
// so it also works on a bare WebView.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
