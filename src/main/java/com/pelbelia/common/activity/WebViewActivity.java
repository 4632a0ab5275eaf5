/*
 * Opens a server page in an in-app WebView. forward adds the login uid and token to the url,
 * forward2 passes the url through an intent extra, and main loads it while showing the page title
 * in the title view. Back steps through the page history before leaving the activity.
 */
package com.pelbelia.common.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.R;

/**
 * Shows a web page of the app's server.
 */
public class WebViewActivity extends AbsActivity {

    private WebView mWebView;

    /**
     * Opens the url with the user's uid and token added.
     */
    public static void forward(Context context, String url) {
        // Picks the separator by whether a query already exists: "page?x=1" gets "&uid=…" while
        // "page" gets "?uid=…".
        String sep = url.contains("?") ? "&" : "?";
        forward2(context, url + sep + "uid=" + CommonAppConfig.getInstance().getUid() + "&token=" + CommonAppConfig.getInstance().getToken());
    }

    /**
     * Opens the url as it is.
     */
    public static void forward2(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void main() {
        final TextView titleView = findViewById(R.id.titleView);
        mWebView = findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setText(title);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Frees the WebView's resources before the activity goes away.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
