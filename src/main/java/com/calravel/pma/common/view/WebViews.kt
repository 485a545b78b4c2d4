/*
 * Gives two WebView helpers: one builds a WebView that reports an email-address input type to the
 * keyboard. The other turns on cookie acceptance, including file-scheme cookies and third-party
 * cookies for the given view.
 */
package com.calravel.pma.common.view

import android.content.Context
import android.text.InputType
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.webkit.CookieManager
import android.webkit.WebView

import kotlin.jvm.JvmStatic

object WebViews {

    @JvmStatic
    fun withoutAutocorrection(context: Context): WebView =
        object : WebView(context) {
            override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? =
                super.onCreateInputConnection(outAttrs).also {
                    // The input type is overwritten after the superclass fills outAttrs, so the
                    // keyboard gets this variation instead of the page's own type.
                    outAttrs.inputType = InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS
                }
        }

    fun cookies(webView: WebView) {
        CookieManager.setAcceptFileSchemeCookies(true)
        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
    }
}
