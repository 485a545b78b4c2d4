/*
 * Hosts one station's live page: a strip of static layouts above a WebView with back, forward and
 * refresh buttons. updateWith splits the station's layouts at the first full web view layout,
 * shows the earlier ones through a StationLayoutAdapter and loads the full web view layout's URL.
 * The view is its own LifecycleOwner, so the adapter receives pause and resume events from each
 * rebuild and from window visibility changes. The WebView client keeps the navigation buttons in
 * step with page loads and history.
 */
package com.calravel.pma.feature.main.view.live

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.calravel.App
import com.calravel.databinding.ItemLiveHtmlNavbarBinding
import com.calravel.pma.feature.main.interactor.DisplayFullWebViewUseCase
import com.calravel.rbm.data.Station
import com.calravel.rbm.data.StationLayout

class FullWebViewPageView : FrameLayout, LifecycleOwner {
    val vb: ItemLiveHtmlNavbarBinding
    /**
     * The registry is handed this view while the constructor is still running, hence the
     * suppressed warning.
     */
    @Suppress("LeakingThis")
    private val lifecycleRegistry = LifecycleRegistry(this)
    /**
     * Null until the first updateWith and replaced on every later call; while it is null,
     * visibility changes send no lifecycle events.
     */
    private var stationLayoutAdapter: StationLayoutAdapter? = null

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    @kotlin.jvm.JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        // Attaching to this view at inflate time makes every child of vb, including webView, exist
        // before initWebView reads them.
        vb = ItemLiveHtmlNavbarBinding.inflate(LayoutInflater.from(context), this, true)

        initWebView()
    }

    /**
     * Each call rebuilds the static area and reloads the page. For layouts [A, B, W1, C, W2],
     * where W1 and W2 are full web view layouts, the static area gets [A, B] and W1's feedUrl is
     * loaded, while C and W2 are skipped. If no full web view layout exists, first throws
     * NoSuchElementException after the static area has already been rebuilt.
     */
    fun updateWith(station: Station) {
        val model = App.ctx()!!.model()
        val allLayouts = model.getLiveStationLayouts(station)
        // Static layouts are the ones preceding the first full web view layout
        val layouts = allLayouts
            .takeWhile { !DisplayFullWebViewUseCase.isFullWebView(it) }

        showStaticStationLayouts(station, layouts)

        // A null feedUrl loads about:blank, which replaces whatever page was showing before.
        val webViewLayout = allLayouts.first(DisplayFullWebViewUseCase::isFullWebView)
        vb.webView.loadUrl(webViewLayout.feedUrl ?: "about:blank")
    }

    private fun initWebView() {
        val webView = vb.webView

        webView.settings.apply {
            allowFileAccess = true
            builtInZoomControls = true
            domStorageEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            javaScriptEnabled = true
            loadsImagesAutomatically = true
            loadWithOverviewMode = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            pluginState = WebSettings.PluginState.ON
            // Appends the app's agent to the WebView default instead of replacing the default.
            userAgentString = "$userAgentString ${App.getUserAgent()}"
            useWideViewPort = true
        }
        vb.btnBack.setOnClickListener { webView.goBack() }
        vb.btnForward.setOnClickListener { webView.goForward() }
        vb.btnRefresh.setOnClickListener { webView.reload() }

        // A history update passes null and leaves refresh unchanged. Page start disables refresh
        // and page finish enables it. Back and forward are recomputed on all three callbacks.
        webView.webViewClient = object : WebViewClient() {
            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                updatePanel(webView, null)
                super.doUpdateVisitedHistory(view, url, isReload)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                updatePanel(webView, true)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                updatePanel(webView, false)
                setButtonEnabled(vb.btnRefresh, false)
            }
        }
    }

    private fun setButtonEnabled(view: ImageView, enabled: Boolean) {
        view.apply {
            isEnabled = enabled
            // The tint makes the disabled state visible: black when enabled, light grey when
            // disabled.
            setColorFilter(if (enabled) Color.BLACK else Color.LTGRAY)
        }
    }

    /**
     * Back and forward always follow the WebView's current history. isLoading true enables
     * refresh, false disables it, and null leaves it as it is.
     */
    private fun updatePanel(webView: WebView, isLoading: Boolean?) {
        setButtonEnabled(vb.btnBack, webView.canGoBack())
        setButtonEnabled(vb.btnForward, webView.canGoForward())
        isLoading?.let {
            setButtonEnabled(vb.btnRefresh, it)
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)

        // Only VISIBLE and GONE change the lifecycle. INVISIBLE is ignored.
        when (visibility) {
            View.VISIBLE -> stationLayoutAdapter?.let {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
            }
            View.GONE -> stationLayoutAdapter?.let {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            }
        }
    }

    private fun showStaticStationLayouts(station: Station, items: List<StationLayout>) {
        // ON_PAUSE is sent while the old adapter is still observing, so it is paused before it is
        // removed. The closing ON_RESUME resumes the new adapter once it has filled staticLayout.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        vb.staticLayout.removeAllViews()

        stationLayoutAdapter?.let { lifecycleRegistry.removeObserver(it) }
        stationLayoutAdapter = StationLayoutAdapter(context, station, items)
        // The !! cannot fail because the adapter was assigned on the line above.
        stationLayoutAdapter!!.also { lifecycleRegistry.addObserver(it) }
            .populateAtopOf(vb.staticLayout, null)

        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

}
