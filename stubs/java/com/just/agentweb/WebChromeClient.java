// Stand-in for AgentWeb's WebChromeClient (not served here): a plain android.webkit.WebChromeClient,
// so it also works on a bare WebView.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
