/*
 * Stand-in for the ad SDK's web screen, which no package registry serves: it shows the page of
 * the "url" extra in a WebView.
 */
package com.hq.adsdk.main;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class HqMWeb extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
