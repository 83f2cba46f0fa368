/*
 * Shows one web page in a WebView, taking the title from the "name" extra and the page from the
 * "url" extra, with a WebActivityClient as its WebViewClient.
 */
package xm.com.imagecut;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.belvivex.daike.R;

public class WebActivity extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setTitle(getIntent().getStringExtra("name"));
        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebActivityClient(this));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
