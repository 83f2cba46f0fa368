/*
 * Keeps every link the WebView follows inside that same view by loading it there and reporting it
 * as handled.
 */
package xm.com.imagecut;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebActivityClient extends WebViewClient {
    final WebActivity activity;
    WebActivityClient(WebActivity activity) {
        this.activity = activity;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
