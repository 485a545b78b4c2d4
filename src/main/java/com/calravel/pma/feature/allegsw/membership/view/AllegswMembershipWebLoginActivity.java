/*
 * Hosts the membership login page in a JavaScript-enabled WebView and returns the account name to
 * the caller. After each page finishes loading, a script from the app's assets is injected. The
 * page can report data through the "AndroidInterface" bridge. The first non-empty value is
 * returned as EXTRA_ACCOUNT_NAME with RESULT_OK, and the screen closes.
 */
package com.calravel.pma.feature.allegsw.membership.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calravel.App;
import com.calravel.R;
import com.calravel.app.BaseActivity;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.common.view.WebViews;
import com.calravel.pra.common.android.Assets;

public class AllegswMembershipWebLoginActivity extends BaseActivity {
    private static final String TAG = "AllegswMembershipWebLoginActivity";

    /**
     * Result key read by AllegswMembershipLoginHelper.onActivityResult.
     */
    public static final String EXTRA_ACCOUNT_NAME = App.keys.extra("ACCOUNT_NAME");

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mWebView = createWebView());
        mWebView.loadUrl(getString(R.string.allegsw__login_page_url));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onStop() {
        // Stops any page load still in progress once the screen is no longer visible.
        mWebView.stopLoading();
        super.onStop();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private WebView createWebView() {
        WebView v = WebViews.withoutAutocorrection(this);
        v.getSettings().setJavaScriptEnabled(true);
        v.setWebViewClient(new MetadataWatcher());
        // Exposes onDataFound to page JavaScript under the global name "AndroidInterface".
        v.addJavascriptInterface(new AndroidInterface(), "AndroidInterface");
        return v;
    }

    class MetadataWatcher extends WebViewClient {
        /**
         * The script is read once per watcher and injected again after every finished page load.
         */
        private final String mInjection = Assets.loadJsAsOneliner("allegsw/membership/js/read_meta.js");

        public void onPageFinished(WebView webView, String url) {
            webView.loadUrl("javascript:" + mInjection);
        }
    }

    class AndroidInterface {
        @JavascriptInterface
        @SuppressWarnings("unused")
        public void onDataFound(String data) {
            // Null or empty data is ignored, so the page stays open until a non-empty value
            // arrives; leaving any other way returns the default cancelled result.
            if (LangUtils.isNotEmpty(data)) {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT_NAME, data));
                finish();
            }
        }
    }
}
