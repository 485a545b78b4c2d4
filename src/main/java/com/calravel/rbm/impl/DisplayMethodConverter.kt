package com.calravel.rbm.impl

import com.calravel.commons.serialization.simplexml.EnumConverter
import com.calravel.rbm.data.DisplayMethod

/**
 * XML converter for [DisplayMethod] `enum`.
 */
internal class DisplayMethodConverter : EnumConverter<DisplayMethod>(DisplayMethod::class)
