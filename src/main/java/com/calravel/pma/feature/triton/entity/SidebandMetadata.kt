/*
 * Mutable sideband metadata parsed into nested parameters, where each field is nullable and starts
 * as null, and some fields are exposed as plain Java fields.
 */
package com.calravel.pma.feature.triton.entity

class SidebandMetadata {
    @JvmField
    var parameters: Parameters? = null

    class Parameters {
        var ad_url: String? = null
        @JvmField
        var ad_id: String? = null
        @JvmField
        var cue_time_duration: Int? = null
        var ad_vast_url: String? = null
        var ad_vast: String? = null
    }
}
