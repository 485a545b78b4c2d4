/*
 * Lets web content show a custom view, such as a fullscreen video, over the whole activity window.
 * onShowCustomView adds the view to the decor view, enters fullscreen and unlocks rotation.
 * onHideCustomView undoes those steps and restores the orientation saved on entry. customView and
 * customViewCallback hold the state between the two calls.
 */
package com.calravel.pma.feature.main.view

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import com.calravel.pma.common.fullscreen.view.FullscreenController

class WebChromeClientWithFullscreen (private val activity: Activity) : WebChromeClient() {

    private val decorView = activity.window.decorView as FrameLayout
    private val fullscreenController = FullscreenController (activity)

    private var customView: View? = null
    private var originalOrientation = requestedOrientation
    private var customViewCallback: CustomViewCallback? = null

    override fun onShowCustomView(view: View, customViewCallback: CustomViewCallback) {
        // A second show request while a view is already displayed hides the current view instead
        // of showing the new one.
        if (customView != null) {
            onHideCustomView()
            return
        }

        this.originalOrientation = requestedOrientation
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        customView = view
        this.customViewCallback = customViewCallback
        decorView.addView(view, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        )
        fullscreenController.enter()
    }

    override fun onHideCustomView() {
        decorView.removeView(customView)
        fullscreenController.exit()
        customView = null
        customViewCallback!!.onCustomViewHidden()
        customViewCallback = null
        requestedOrientation = originalOrientation
    }

    /**
     * This property has no backing field, so reads and writes go straight to the activity's
     * requested orientation.
     */
    private var requestedOrientation: Int
        get() = activity.requestedOrientation
        set(orientation) {
            activity.requestedOrientation = orientation
        }

    companion object {
        private const val TAG = "WebChromeClientWithFullscreen"
    }

}
