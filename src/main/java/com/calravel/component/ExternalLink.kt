package com.calravel.component

import android.content.Intent
import android.net.Uri
import com.calravel.pma.feature.main.view.WebActivity

/**
 * A URI together with a flag that decides whether it is opened in an external
 * browser or inside the app's [WebActivity].
 */
class ExternalLink(val uri: android.net.Uri, val shouldOpenInBrowser: Boolean) {
    /**
     * ACTION_VIEW leaves the choice of app to the system; otherwise the link opens in WebActivity.
     */
    fun intent(): Intent =
        if (shouldOpenInBrowser)
            Intent(Intent.ACTION_VIEW, uri)
        else
            WebActivity.Arguments(uri).launcher()
}
