/*
 * Operations that take a stream URL to a provisioned session and a composed stream URI, give
 * sideband metadata as a Maybe that may complete empty, and supply the SessionManager.
 */
package com.calravel.pma.feature.triton.entity

import android.net.Uri

import io.reactivex.rxjava3.core.Maybe

interface Triton {
    fun parse(url: String?): LiveStreamUrl?
    fun prepareLiveStreamUrl(uri: Uri): Uri
    fun composeStreamUrl(session: TritonSession): Uri
    fun doProvisioningRequest(liveStreamUrl: LiveStreamUrl): ProvisioningResponse
    fun getSidebandMetadata(session: TritonSession): Maybe<SidebandMetadata>

    fun sessionManager(): SessionManager
}
