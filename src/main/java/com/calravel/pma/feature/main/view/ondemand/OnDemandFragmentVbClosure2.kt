/*
 * Binds an already inflated view to LayoutOnDemandBinding; one shared stateless object serves
 * every call.
 */
package com.calravel.pma.feature.main.view.ondemand

import android.view.View
import com.calravel.databinding.LayoutOnDemandBinding

internal object OnDemandFragmentVbClosure2 : (View) -> LayoutOnDemandBinding {
    override fun invoke(v: View): LayoutOnDemandBinding = LayoutOnDemandBinding.bind(v)
}
