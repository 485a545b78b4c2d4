package com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.mapper

/**
 * Field annotation. Used to specify alias for field if it can't be used as is (symbols like '-' are not allowed, for instance)
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.PROPERTY
)
/**
 * Runtime retention lets the alias be read by reflection.
 */
annotation class Mappable(val value: String = "")
