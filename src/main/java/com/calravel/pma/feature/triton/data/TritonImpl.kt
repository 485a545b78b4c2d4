package com.calravel.pma.feature.triton.data

import android.net.Uri
import android.util.Log
import com.google.gson.Gson
import com.calravel.commons.connection.http.Httpx
import com.calravel.commons.xml.dom.Dom
import com.calravel.pma.feature.triton.data.sse.Sse
import com.calravel.pma.feature.triton.entity.LiveStreamUrl
import com.calravel.pma.feature.triton.entity.ProvisioningResponse
import com.calravel.pma.feature.triton.entity.SessionManager
import com.calravel.pma.feature.triton.entity.SidebandMetadata
import com.calravel.pma.feature.triton.entity.Triton
import com.calravel.pma.feature.triton.entity.TritonSession
import io.reactivex.rxjava3.core.Maybe
import java.io.IOException
import javax.xml.xpath.XPath
import javax.xml.xpath.XPathConstants
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.NodeList

/**
 * Triton Digital live streams with sideband metadata: a stream URL of Triton's player services is
 * provisioned (the mount's server and sideband suffixes), played with a session id (`sbmid`), and the
 * session's metadata (server-sent events) announces ads; an ad's VAST gives the companion banner shown as
 * an HTML page.
 */
class TritonImpl : Triton {
    private val gson = Gson()
    private val sessionManager: SessionManager by lazy { SessionManagerImpl(this) }

    /** The parts of a Triton stream URL (`https://host/path/MOUNT.ext?query#fragment`); null for another URL */
    override fun parse(url: String?): LiveStreamUrl? {
        if (url == null) return null
        val uri = Uri.parse(url)
        val host = uri.host ?: return null
        if (!host.endsWith(TRITON_DOMAIN)) return null
        val last = uri.lastPathSegment ?: return null
        val dot = last.lastIndexOf('.')
        return LiveStreamUrl().apply {
            baseUrl = uri.scheme + "://" + uri.encodedAuthority
            mountPoint = if (dot > 0) last.substring(0, dot) else last
            fileExtension = if (dot > 0) last.substring(dot + 1) else ""
            urlQuery = uri.encodedQuery
            urlFragment = uri.encodedFragment
        }
    }

    /**
     * The URL to play: for a Triton stream with sideband metadata a new session's stream URL; any other
     * URL, or a mount without sideband metadata, as it is.
     */
    override fun prepareLiveStreamUrl(uri: Uri): Uri {
        val liveStreamUrl = parse(uri.toString()) ?: return uri
        return try {
            val provisioning = doProvisioningRequest(liveStreamUrl)
            if (provisioning.serverIp.isNullOrEmpty() || provisioning.streamSuffix.isNullOrEmpty()) {
                uri
            } else {
                composeStreamUrl(sessionManager.createSession(liveStreamUrl, provisioning, null)!!)
            }
        } catch (e: IOException) {
            Log.w(TAG, "Provisioning failed for $uri", e)
            uri
        }
    }

    override fun composeStreamUrl(session: TritonSession): Uri =
        sessionUrl(session, session.provisioningResponse.streamSuffix)

    @Throws(IOException::class)
    override fun doProvisioningRequest(liveStreamUrl: LiveStreamUrl): ProvisioningResponse {
        val url = Uri.parse(PROVISIONING_URL).buildUpon()
            .appendQueryParameter("version", PROVISIONING_VERSION)
            .appendQueryParameter("mount", liveStreamUrl.mountPoint)
            .appendQueryParameter("lang", "en")
            .build()
        return Httpx.getInputStream(url.toString()).use { ProvisioningResponseImpl.parse(it) }
            ?: throw IOException("Provisioning response unreadable for ${liveStreamUrl.mountPoint}")
    }

    /** The first ad that the session's metadata announces */
    override fun getSidebandMetadata(session: TritonSession): Maybe<SidebandMetadata> {
        val url = sessionUrl(session, session.provisioningResponse.metadataSuffix).toString()
        return Sse.RxSse(Httpx.getClient())
            .connectTo(url)
            .map { event -> gson.fromJson(event.data, SidebandMetadata::class.java) }
            .filter { isAd(it) }
            .firstElement()
    }

    override fun sessionManager(): SessionManager = sessionManager

    /** The ad's VAST document: given inline, or read from its URL; null when the ad has neither */
    fun requestVastData(sbm: SidebandMetadata): String? {
        val parameters = sbm.parameters ?: return null
        if (!parameters.ad_vast.isNullOrEmpty()) return parameters.ad_vast
        val vastUrl = parameters.ad_vast_url
        if (vastUrl.isNullOrEmpty()) return null
        return try {
            Httpx.getString(vastUrl)
        } catch (e: IOException) {
            Log.w(TAG, "VAST request failed: $vastUrl", e)
            null
        }
    }

    /**
     * A page that shows the VAST's first companion banner: its HTML, its frame, or its image linked to
     * its click-through. Null when the VAST has no companion.
     */
    fun assembleAdHtmlPage(vast: String): String? {
        return Dom.with().input(vast)
            .tryParseWithXpath { document, xpath -> companionHtml(document, xpath) }
            .ifException { Log.w(TAG, "Unreadable VAST", it) }
            .getOrElse(null as String?)
    }

    private fun companionHtml(document: Document, xpath: XPath): String? {
        val companions = xpath.evaluate("//Companion", document, XPathConstants.NODESET) as NodeList
        for (i in 0 until companions.length) {
            val companion = companions.item(i) as Element
            val html = xpath.evaluate("HTMLResource", companion).trim()
            val iframe = xpath.evaluate("IFrameResource", companion).trim()
            val image = xpath.evaluate("StaticResource", companion).trim()
            val click = xpath.evaluate("CompanionClickThrough", companion).trim()
            val width = companion.getAttribute("width")
            val height = companion.getAttribute("height")
            val body = when {
                html.isNotEmpty() -> html
                iframe.isNotEmpty() ->
                    "<iframe src=\"$iframe\" width=\"$width\" height=\"$height\" frameborder=\"0\" scrolling=\"no\"></iframe>"
                image.isNotEmpty() ->
                    "<a href=\"$click\"><img src=\"$image\" width=\"$width\" height=\"$height\"/></a>"
                else -> continue
            }
            return "<html><head><meta name=\"viewport\" content=\"width=device-width\"/></head>" +
                "<body style=\"margin:0;text-align:center\">$body</body></html>"
        }
        return null
    }

    private fun sessionUrl(session: TritonSession, suffix: String?): Uri {
        val provisioning = session.provisioningResponse
        val protocol = provisioning.serverProtocol.takeUnless { it.isNullOrEmpty() } ?: "http"
        val port = provisioning.serverPort.takeUnless { it.isNullOrEmpty() }?.let { ":$it" } ?: ""
        return Uri.parse("$protocol://${provisioning.serverIp}$port/${provisioning.mount}${suffix.orEmpty()}")
            .buildUpon()
            .appendQueryParameter("sbmid", session.uuid)
            .build()
    }

    private fun isAd(sbm: SidebandMetadata?): Boolean {
        val parameters = sbm?.parameters ?: return false
        return !parameters.ad_vast.isNullOrEmpty() || !parameters.ad_vast_url.isNullOrEmpty()
    }

    private companion object {
        const val TAG = "Triton"
        const val TRITON_DOMAIN = "streamtheworld.com"
        const val PROVISIONING_URL = "https://playerservices.streamtheworld.com/api/livestream"
        const val PROVISIONING_VERSION = "1.9"
    }
}
