/*
 * Callback type that takes sideband metadata and the ad HTML page built from it.
 */
package com.calravel.pma.feature.triton.entity

typealias OnSidebandMetadataReceiveListener = ((SidebandMetadata, String) -> Unit)
