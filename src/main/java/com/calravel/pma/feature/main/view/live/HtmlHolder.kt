package com.calravel.pma.feature.main.view.live

import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.calravel.App
import com.calravel.rbm.data.StationLayout

/**
 * An HTML station layout: the page of its feed url in a web view, which the page's scripts can use
 * to control the player and read what is playing ([PmaAndroidPlayerJsInterface]).
 * The web view fills the height the list leaves it ([StationLayoutLayoutManager]).
 */
class HtmlHolder(parent: ViewGroup, @Suppress("UNUSED_PARAMETER") holderContext: HolderContext?)
    : Holder(createWebView(parent)) {

    private val webView = itemView as WebView
    private val playerInterface: PmaAndroidPlayerJsInterface
    private var url: String? = null

    init {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            userAgentString = "$userAgentString ${App.getUserAgent()}"
        }
        playerInterface = PmaAndroidPlayerJsInterface.install(webView)
    }

    override fun update(item: ListItem<StationLayout>) {
        val feedUrl = item.value.feedUrl ?: ABOUT_BLANK
        if (feedUrl != url) {
            url = feedUrl
            webView.loadUrl(feedUrl)
        }
    }

    override fun onStart() {
        super.onStart()
        playerInterface.connect()
        webView.onResume()
    }

    override fun onStop() {
        super.onStop()
        playerInterface.disconnect()
        webView.onPause()
    }

    companion object {
        private const val ABOUT_BLANK = "about:blank"

        private fun createWebView(parent: ViewGroup): WebView =
            WebView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
    }
}
