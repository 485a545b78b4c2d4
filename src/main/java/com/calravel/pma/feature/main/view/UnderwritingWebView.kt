/*
 * Shows one ad from an Underwriting in a WebView, choosing the visual that fits the current style,
 * orientation and width. setUnderwriting stores the data, and once the view is attached and laid
 * out, onChangeUnderwriting selects a visual. onMeasure reselects on every measure pass, shapes
 * the view to the visual's aspect ratio and loads the visual when the selection changed; each load
 * reports an impression. Taps open a click URL directly, or else the next navigation the page
 * starts after a tap is stopped and opened by an external activity, which reports a click.
 */
package com.calravel.pma.feature.main.view

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.view.ViewCompat

import com.calravel.App
import com.calravel.commons.lang.LangUtils
import com.calravel.model.ScreenSize
import com.calravel.pra.metrics.google.UnderwritingOpParams
import com.calravel.rbm.data.Underwriting
import com.calravel.rbm.data.VisualAd

class UnderwritingWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0
) : WebView(context, attrs, defStyle, defStyleRes), View.OnTouchListener {

    var adType: VisualAd.Type = VisualAd.Type.BANNER

    /**
     * Set by setUnderwriting and cleared by onChangeUnderwriting, so data that arrives while
     * detached is applied in onAttachedToWindow.
     */
    private var underwritingChanged = false
    private var forceReload = false
    private var metricsPlacement: String? = null
    var selectedAd: VisualAd? = null
        private set
    private var underwriting: Underwriting? = null
    /**
     * Becomes true at the first onPageFinished and is not reset here; until then, taps without a
     * click URL are consumed without arming isBannerClicked.
     */
    private var adLoaded = false
    /**
     * Set when updateVisualAd selects a different visual object, and cleared only by reloadVisual.
     */
    private var needReload = false
    /**
     * Width divided by height of the selected visual, or 0 when none is selected, which turns off
     * aspect fitting in onMeasure.
     */
    private var ratio = 0.0f

    // -------------------- Listener ----------------------
    private var onLoadedListener: Runnable? = null
    fun setOnLoadedListener(onLoadedListener: Runnable?) {
        this.onLoadedListener = onLoadedListener
    }

    private inner class UnderwritingWebViewClient : WebViewClient() {
        override fun onLoadResource(view: WebView, url: String) {
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            // Only a navigation that starts after a tap on a loaded page is intercepted: it is
            // stopped inside the view and handed to an external activity, and the flag is cleared
            // so later navigations load in place.
            if (adLoaded && isBannerClicked) {
                isBannerClicked = false
                view.stopLoading()
                processOpenUrl(url)
            }
        }

        /**
         * Runs on every finished page, so the listener fires once per page load.
         */
        override fun onPageFinished(view: WebView, url: String) {
            adLoaded = true
            if (onLoadedListener != null) {
                onLoadedListener!!.run()
            }
        }
    }

    /** Init settings. */
    init {
        val settings = settings
        settings.savePassword = false
        settings.saveFormData = false
        settings.setSupportZoom(false)
        settings.useWideViewPort = true
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.loadWithOverviewMode = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.javaScriptEnabled = true
        webViewClient = UnderwritingWebViewClient()
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        setOnTouchListener(this)
    }

    private val screenSize: VisualAd.Size = VisualAd.Size.parse(
            ScreenSize.getSystemValue(context).stringValue)

    private fun updateVisualAd(w: Int, h: Int) {
        val orientation = resources.configuration.orientation
        val style = VisualAd.Style(adType, screenSize)

        val underwriting = underwriting
        val newAd = underwriting?.pickTheBestAdSize(style, orientation, w)
        // Uses identity comparison, so a reload is requested only when a different object is
        // chosen, including a change to or from null; otherwise any pending request is kept.
        needReload = if (selectedAd === newAd) needReload else true
        selectedAd = newAd

        // Example: a 320x50 visual gives a ratio of 6.4.
        ratio = if (newAd == null) 0f else newAd.width.toFloat() / newAd.height
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Before the first layout the view has no size, so the pending change is left for
        // onMeasure, which reselects on every pass.
        if (!ViewCompat.isLaidOut(this)) {
            return
        }
        if (underwritingChanged) {
            onChangeUnderwriting()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = MeasureSpec.getSize(widthMeasureSpec)
        val h = MeasureSpec.getSize(heightMeasureSpec)

        updateVisualAd(w, h)

        var width = widthMeasureSpec
        var height = heightMeasureSpec
        // Example: with 360x200 available and a ratio of 6.4, 6.4 is greater than 1.8, so only the
        // height shrinks, to 360 / 6.4 = 56.
        if (!ratio.isNaN() && ratio != 0f) {
            val currentRatio = w / h.toFloat()
            if (ratio > currentRatio) {
                height = (w / ratio).toInt()
            } else {
                width = (h * ratio).toInt()
            }
        }

        setMeasuredDimension(width, height)

        // Loading happens during measurement, so a newly selected visual is fetched as soon as the
        // view knows its size.
        if (needReload) reloadVisual()
    }

    override fun onSizeChanged(w: Int, h: Int, ow: Int, oh: Int) {
        super.onSizeChanged(w, h, ow, oh)
        if (needReload) reloadVisual()
    }

    // ---------------------------------- Process changes for Underwritings

    fun setUnderwriting(underwriting: Underwriting?, metricsPlacement: String, forceReload: Boolean) {
        this.underwriting = underwriting
        underwritingChanged = true
        this.metricsPlacement = metricsPlacement
        this.forceReload = forceReload
        // While detached, the change waits for onAttachedToWindow.
        if (isAttachedToWindow) {
            onChangeUnderwriting()
        }
    }


    private fun onChangeUnderwriting() {
        underwritingChanged = false
        updateVisualAd(width, height)
        // forceReload loads the visual even when the same visual is selected again.
        if (needReload || forceReload) {
            reloadVisual()
        }
        // Triggers a measure pass so that onMeasure applies the new aspect ratio.
        requestLayout()
    }

    private fun reloadVisual() {
        if (forceReload) Log.d(TAG, "forced.")
        // Both flags are cleared before the null checks, so a request with no visual or no
        // underwriting is dropped rather than retried.
        needReload = false
        forceReload = false

        val ad = selectedAd
        val udr = underwriting
        if (ad == null || udr == null) {
            return
        }

        Log.i(TAG, "Loading ad: id = " + udr.underwritingId + "; size = " + ad.width + "" + ad.height + "; url = " + ad.visualUrl)
        val visualUrl = ad.visualUrl
        // A visual URL takes priority over raw HTML; with neither, nothing loads, but an
        // impression is still reported below.
        if (visualUrl != null) {
            loadUrl(visualUrl)
        } else if (ad.rawHtml != null) {
            Log.d(TAG, "Loading ad: use raw html")
            loadDataWithBaseURL(null, ad.rawHtml!!
                    , "text/html", "UTF-8", null)
        }

        App.ctx()!!.metrics().analytics().underwritingImpression(createOpParams())
    }

    // ------------------------- Click processing.

    private var isBannerClicked: Boolean = false

    /**
     * Returns true only for the up event of a completed single tap, so
     * gestureDetector.onTouchEvent reports true just at that moment.
     */
    object SingleTapConfirm : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            return true
        }
    }

    private val gestureDetector: GestureDetector = GestureDetector(context, SingleTapConfirm)

    /**
     * Returning true consumes the event, and false lets the WebView handle it. Without a selected
     * visual, every touch is consumed. A tap on a visual with a click URL opens that URL at once;
     * otherwise the tap reaches the page, and isBannerClicked lets onPageStarted redirect the
     * navigation it causes.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val ad = selectedAd
        if (ad == null) {
            return true
        }

        if (gestureDetector.onTouchEvent(event)) {
            val clickableUrl = ad.clickUrl
            if (LangUtils.isNotEmpty(clickableUrl)) {
                processOpenUrl(clickableUrl)
                return true
            }
            if (!adLoaded) {
                return true
            }
            isBannerClicked = true
        }
        return false
    }

    /**
     * Opens the URL with whichever app handles ACTION_VIEW, then reports a click using the same
     * parameters as impressions.
     */
    fun processOpenUrl(clickableUrl: String?) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(clickableUrl)))
        App.ctx()!!.metrics().analytics().underwritingClick(createOpParams())
    }

    /**
     * Combines the selected visual's extras with the placement passed to setUnderwriting, so a
     * visual must already be selected.
     */
    private fun createOpParams(): UnderwritingOpParams =
            UnderwritingOpParams(selectedAd!!.extras(), metricsPlacement, null)

    companion object {
        private val TAG = "UnderwritingWebView"
    }
}
