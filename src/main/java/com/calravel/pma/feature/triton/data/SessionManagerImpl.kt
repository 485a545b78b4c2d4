/*
 * Keeps at most one Triton session and, once started, streams sideband metadata for it on an IO
 * thread, turns each item into an ad HTML page through triton, and delivers both to
 * sessionListener on the main thread. createSession must run before startSession, because
 * startSession does nothing while no session is stored. stopSession only disposes the running
 * subscription and keeps the session. clearSession only drops the session and leaves any
 * subscription running.
 */
package com.calravel.pma.feature.triton.data

import com.calravel.pma.feature.triton.entity.LiveStreamUrl
import com.calravel.pma.feature.triton.entity.OnSidebandMetadataReceiveListener
import com.calravel.pma.feature.triton.entity.ProvisioningResponse
import com.calravel.pma.feature.triton.entity.SessionManager
import com.calravel.pma.feature.triton.entity.SidebandMetadata
import com.calravel.pma.feature.triton.entity.TritonSession

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.Optional
import java.util.UUID

class SessionManagerImpl(private val triton: TritonImpl) : SessionManager {

    private var session: TritonSession? = null

    private var subscribe: Disposable? = null
    override var sessionListener: OnSidebandMetadataReceiveListener? = null

    override fun clearSession() {
        session = null
    }

    override fun startSession() {
        // With no stored session nothing subscribes and subscribe keeps its earlier value.
        session?.let { session ->
            subscribe = getStreamSidebandAd(session)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (sbm, html) ->
                    sessionListener?.invoke(sbm, html)
                }, {
                    // Errors end the stream and are only printed, so the listener is not told.
                    it.printStackTrace()
                })
        }
    }

    override fun stopSession() {
        subscribe?.let {
            // Disposing stops further deliveries; the stored session stays, so startSession can
            // subscribe again.
            if (it.isDisposed.not()) it.dispose()
        }
    }

    override fun createSession(
        url: LiveStreamUrl,
        provisioningResponse: ProvisioningResponse,
        bannerFormats: String?
    ): TritonSession {
        val session = TritonSession(
            UUID.randomUUID().toString(),
            url,
            provisioningResponse
        )
        // A new session replaces the previous one but does not touch a subscription started for
        // it.
        this.session = session
        return session
    }

    private fun getStreamSidebandAd(session: TritonSession): Maybe<Pair<SidebandMetadata, String>> {

        // An empty Optional drops that item from the Maybe, so metadata without ad HTML never
        // reaches the listener.
        return triton.getSidebandMetadata(session)
            .mapOptional { sbm ->
                Optional.ofNullable(pair(sbm))
            }
    }

    private fun pair(sbm: SidebandMetadata): Pair<SidebandMetadata, String>? =
        adHtml(sbm)?.let {
            sbm to it
        }

    private fun adHtml(sidebandMetadata: SidebandMetadata): String? {
        // A null VAST result yields null without assembling a page.
        return triton.requestVastData(sidebandMetadata)?.let {
            triton.assembleAdHtmlPage(it)
        }
    }
}
