/*
 * Creates a WebView in code as the whole content view.
 */
package com.selbenor.autobackground.backgroundchager.splash;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.erase.gesture.AppConstants;

/**
 * Privacy policy page: shows AppConstants.privacyPolicyUrl in a WebView.
 */
public class WebActivity extends AppCompatActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.webView = new WebView(this);
        setContentView(this.webView);
        // The WebView keeps its default settings, so JavaScript stays off on the loaded page.
        this.webView.loadUrl(AppConstants.privacyPolicyUrl);
    }
}
