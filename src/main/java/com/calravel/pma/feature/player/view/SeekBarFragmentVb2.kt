/*
 * Exposes the seek-bar binding's bind call as a plain (View) -> binding function object.
 */
package com.calravel.pma.feature.player.view

import android.view.View
import com.calravel.databinding.FragmentPlayerSeekBarBinding

internal object SeekBarFragmentVb2 : (View) -> FragmentPlayerSeekBarBinding {

    override fun invoke(view: View) = FragmentPlayerSeekBarBinding.bind(view)
}
