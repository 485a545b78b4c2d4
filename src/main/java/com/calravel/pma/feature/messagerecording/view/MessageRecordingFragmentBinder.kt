/*
 * Exposes the generated binding's bind as a (View) -> binding object for viewBinding.
 */
package com.calravel.pma.feature.messagerecording.view

import android.view.View

import com.calravel.databinding.MessageRecordingFragmentBinding

internal object MessageRecordingFragmentBinder :
    (View) -> MessageRecordingFragmentBinding by MessageRecordingFragmentBinding::bind
