/*
 * Shows the given progress view while a web view loads a page and hides it when the page finishes.
 * Links whose scheme the web view does not load itself are handed to another app through an
 * ACTION_VIEW intent. The progress view may be null, and then only the link handling applies.
 */
package com.calravel.component;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view client of the app's pages: the progress bar shows while a page loads, and links that
 * a web view cannot open (mail, phone, SMS, store links) go to the apps that handle them.
 */
public class CustomWebViewClient extends WebViewClient {

    private static final String TAG = "CustomWebViewClient";

    private final View progressBar;

    public CustomWebViewClient(View progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Uri.parse does not reject malformed text, so a link without a scheme gives null here and
        // is left to the web view.
        final String scheme = url == null ? null : Uri.parse(url).getScheme();
        if (scheme == null
                || scheme.equalsIgnoreCase("http")
                || scheme.equalsIgnoreCase("https")
                || scheme.equalsIgnoreCase("about")
                || scheme.equalsIgnoreCase("data")
                || scheme.equalsIgnoreCase("file")
                || scheme.equalsIgnoreCase("javascript")) {
            // Returning false lets the web view load the link itself.
            return false;
        }
        try {
            // A mailto: link, for example, goes to whatever app handles mail. The true returned
            // below keeps the web view from loading the link even when no app was found and only a
            // warning is logged.
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "No app opens " + url);
        }
        return true;
    }
}
