/*
 * Answers a web page's geolocation prompt by asking the app for location permission through an
 * RxJava request. When the permission is granted, the origin is allowed and WebView may retain the
 * decision. When the request errors, the origin is denied and the decision is not retained. If
 * WebView hides the prompt first, the pending request is disposed so neither callback runs.
 */
package com.calravel.pma.feature.main.view

import android.app.Activity
import android.util.Log
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import com.calravel.commons.android.app.Permissions
import io.reactivex.rxjava3.disposables.Disposable

class WebChromeClientWithLocation (private val activity: Activity) : WebChromeClient() {

    /**
     * Holds the latest pending permission request so that the hide-prompt callback can cancel it.
     */
    private var locPermissionRequest: Disposable? = null

    override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
        this.locPermissionRequest = Permissions.locations().on(activity)
                .subscribe(
                        { onGeolocationPermissionGranted(origin, callback) },
                        { e -> onGeolocationPermissionError(e, origin, callback) })
    }

    override fun onGeolocationPermissionsHidePrompt() {
        this.locPermissionRequest?.dispose()
    }

    private fun onGeolocationPermissionGranted(origin: String, callback: GeolocationPermissions.Callback) {
        callback.invoke(origin, true, true)
    }

    private fun onGeolocationPermissionError(e: Throwable, origin: String, callback: GeolocationPermissions.Callback) {
        Log.i(TAG, "Location permission is not granted: " + e.message)
        callback.invoke(origin, false, false)
    }

    companion object {
        private const val TAG = "ChromeClient/Location"
    }

}
