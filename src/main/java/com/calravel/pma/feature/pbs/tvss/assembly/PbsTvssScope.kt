/*
 * Scope annotation that ties provided objects, such as the ScheduleManager, to one
 * PbsTvssComponent instance; it is kept at runtime.
 */
package com.calravel.pma.feature.pbs.tvss.assembly

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class PbsTvssScope
