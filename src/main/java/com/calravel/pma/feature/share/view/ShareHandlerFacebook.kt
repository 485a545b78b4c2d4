/*
 * Shares a link through the Facebook share dialog, shown over the Activity found from the given
 * Context. The message, when present, becomes the post's quote.
 */
package com.calravel.pma.feature.share.view

import android.content.Context
import android.net.Uri
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.calravel.App
import com.calravel.commons.android.app.Ctx

class ShareHandlerFacebook : ShareHandler {

    private fun getFallbackUrl(): String {
        val station = App.getAudioService().station
        return station!!.url
    }

    override fun share(context: Context, message: CharSequence?, url: String?) {
        val activity = Ctx.activity(context)

        checkNotNull(activity) {
            "No Activity found"
        }

        // A null or empty url falls back to the current station's url, and that lookup throws if
        // the audio service has no station.
        var s = url ?: ""
        if (s.isEmpty()) s = getFallbackUrl()

        val contentUrl = Uri.parse(s)

        val content = ShareLinkContent.Builder().apply {
            setContentUrl(contentUrl)
            if (message != null) {
                setQuote(message.toString())
            }
        }.build()

        ShareDialog.show(activity, content)
    }
}
