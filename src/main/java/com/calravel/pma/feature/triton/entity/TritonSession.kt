/*
 * Immutable bundle of a session id, its stream URL and its provisioning response.
 */
package com.calravel.pma.feature.triton.entity

class TritonSession(
    val uuid: String,
    val liveStreamUrl: LiveStreamUrl,
    val provisioningResponse: ProvisioningResponse
)
