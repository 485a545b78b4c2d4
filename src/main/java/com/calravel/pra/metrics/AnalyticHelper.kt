/*
 * Labels a layout section by its non-blank header title, else by layout type and sort order joined
 * with an underscore.
 */
package com.calravel.pra.metrics

import com.calravel.rbm.data.StationLayout

fun StationLayout.sectionName(): String =
    headerTitle.takeIf{ !it.isNullOrBlank() } ?: (layoutType + "_" + sortOrder)
