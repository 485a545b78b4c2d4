package com.calravel.rbm.impl

import com.calravel.commons.serialization.simplexml.EnumConverter
import com.calravel.rbm.data.ElementOverlay

/**
 * XML converter for [ElementOverlay.Type] `enum`.
 */
internal class ElementOverlayTypeConverter : EnumConverter<ElementOverlay.Type>(ElementOverlay.Type.UNKNOWN)
