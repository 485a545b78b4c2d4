/*
 * Display-feature names, matched against segment feature lists and element overlay values.
 */
package com.calravel.pma.feature.main.interactor

const val DF_HIDE_SHARE_CONTROLS = "HideShareControls"
const val DF_SHARE_CONTROLS = "ShareControls"
const val DF_FILTER_PANEL = "FilterPanel"
const val DF_DISPLAY_DESCRIPTION = "DisplayDescription"
const val DF_NEWS_RIVER_HEADER = "NewsRiverHeader"
