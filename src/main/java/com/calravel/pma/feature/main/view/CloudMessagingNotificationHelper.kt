/*
 * Turns the launch options of a push notification into one action: open a URL in WebActivity, open
 * it in an external browser through ACTION_VIEW, or navigate to a target carrying
 * MessageRecordingFragment arguments. A controls JSON string, when it parses, decides the action.
 * Otherwise the in-app link is preferred, and the browser link is used only when no in-app link
 * exists. Before launch, every URL is trimmed, given an https scheme if it lacks http or https,
 * and parsed into a Uri.
 */
package com.calravel.pma.feature.main.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.calravel.pma.app.navigation.navigate
import com.calravel.pma.feature.messagerecording.view.MessageRecordingFragment
import com.calravel.rbm.data.Navigation
import org.json.JSONException
import org.json.JSONObject

internal object CloudMessagingNotificationHelper {

    @JvmStatic
    fun handleStartingOptions(context: Context, options: Bundle?) {
        // A null Bundle means there is nothing to handle.
        options ?: return
        processStarterOption(context, options)
    }

    private fun processStarterOption(context: Context, data: Bundle) {
        // Once controls parse, the method returns even if neither field is set, so the fallback
        // links below are skipped.
        data.getString(DATA_KEY_CONTROLS)?.let { controlsJson ->
            parseControls(controlsJson)?.let { controls ->
                if (controls.selectDisplayMethod != null) {
                    // The URL is the in-app link if present and otherwise the browser link,
                    // whichever method is chosen. Example: method InBrowserLink with both keys set
                    // opens the in-app URL in the browser.
                    dispatchDisplayMethod(
                        controls.selectDisplayMethod,
                        context,
                        data.getString(DATA_KEY_IN_APP_LINK) ?: data.getString(DATA_KEY_IN_BROWSER_LINK),
                        data
                    )
                }
                else if (controls.selectNavigation != null) {
                    dispatchSelectNavigation(context, controls.selectNavigation, data)
                }
                return
            }
        }
        // displayed is non-null whenever an in-app link key is present, even if its URL later
        // fails to parse.
        val displayed = data.getString(DATA_KEY_IN_APP_LINK)?.also { url ->
            dispatchDisplayMethod(DISPLAY_METHOD_IN_APP_LINK, context, url, data)
        }

        if (displayed == null) {
            data.getString(DATA_KEY_IN_BROWSER_LINK)?.let { url ->
                dispatchDisplayMethod(DISPLAY_METHOD_IN_BROWSER_LINK, context, url, data)
            }
        }
    }

    /**
     * A missing key yields null from opt; malformed JSON is logged and yields null, which sends
     * the caller to the fallback links.
     */
    private fun parseControls(json: String): Controls? = try {
        val jsonObject = JSONObject(json)
        Controls(
            selectDisplayMethod = jsonObject.opt("selectDisplayMethod")?.toString(),
            selectNavigation = jsonObject.opt("selectNavigation")?.toString()
        )
    } catch (e: JSONException) {
        Log.w(TAG, "Error parsing notification controls")
        null
    }

    private fun dispatchDisplayMethod(
        key: String?,
        context: Context,
        url: String?,
        options: Bundle
    ) {
        // A method name matching neither constant does nothing.
        when (key) {
            DISPLAY_METHOD_IN_BROWSER_LINK -> openInBrowserLink(context, url)
            DISPLAY_METHOD_IN_APP_LINK -> openInAppLink(context, url, options)
        }
    }

    private fun dispatchSelectNavigation(
        context: Context,
        key: String,
        options: Bundle
    ) = navigate(context, Navigation(key)) {
        // The arguments carry the notification body as the question.
        MessageRecordingFragment.Arguments().apply {
            question = options.getString(DATA_KEY_BODY)
        }
    }

    /**
     * The title falls back to an empty string when the notification has none.
     */
    private fun openInAppLink(context: Context, url: String?, data: Bundle) = repairUrlScheme(url)?.let { uri ->
        WebActivity.startActivity(context, uri, data.getString(DATA_KEY_GCM_NOTIFICATION_TITLE) ?: "")
    }

    private fun openInBrowserLink(context: Context, url: String?) = repairUrlScheme(url)?.let { uri ->
        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    /**
     * Null or empty input gives null, so no activity is started.
     */
    private fun repairUrlScheme(url: String?): Uri? = url
        ?.takeIf { !it.isEmpty() }
        ?.trim()
        ?.run { prependHttps(this) }
        ?.let { fixedUrl ->
            parseUriOrNull(fixedUrl) { e -> Log.w(TAG, "Error while repair URL ($fixedUrl): ${e.message}") }
        }

    private fun prependHttps(url: String) =
        if (!url.startsWith("https://", true) && !url.startsWith("http://", true))
            "https://$url"
        else url

    /**
     * Being inline lets the caller's error lambda capture fixedUrl for its log message; any
     * exception from Uri.parse becomes null.
     */
    private inline fun parseUriOrNull(url: String, onError: (Throwable) -> Unit = { it.printStackTrace() }): Uri? =
        runCatching { Uri.parse(url) }
            .onFailure { onError(it) }
            .getOrNull()

    private const val TAG: String = "CldMsg/Ntf/Helper"

    /**
     * These values double as the bundle keys below, so one string names both the method and the
     * key holding its URL.
     */
    private const val DISPLAY_METHOD_IN_APP_LINK = "InAppLink"
    private const val DISPLAY_METHOD_IN_BROWSER_LINK = "InBrowserLink"

    private const val DATA_KEY_IN_APP_LINK = "InAppLink"
    private const val DATA_KEY_IN_BROWSER_LINK = "InBrowserLink"
    private const val DATA_KEY_CONTROLS = "controls"
    private const val DATA_KEY_BODY = "body"
    private const val DATA_KEY_GCM_NOTIFICATION_TITLE = "gcm.notification.title"

    /**
     * Raw field values taken from the controls JSON; either may be null.
     */
    class Controls(val selectDisplayMethod: String?, val selectNavigation: String?)
}
