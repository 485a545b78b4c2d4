/*
 * Contract for building a session from a stream URL and provisioning response, running it and
 * stopping it, with results passed to sessionListener.
 */
package com.calravel.pma.feature.triton.entity

interface SessionManager {
    var sessionListener: OnSidebandMetadataReceiveListener?
    fun startSession()
    fun stopSession()
    fun clearSession()
    fun createSession(
        url: LiveStreamUrl,
        provisioningResponse: ProvisioningResponse,
        bannerFormats: String?,
    ): TritonSession?
}
