/*
 * Log tag shared by the classes in this package.
 */
@file:JvmName("PbsScheduleHolderKt")

package com.calravel.pma.feature.main.view.live.pbs

internal const val TAG = "PbsScheduleHolder"
