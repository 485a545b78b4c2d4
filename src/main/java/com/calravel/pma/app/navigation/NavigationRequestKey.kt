/*
 * Dagger map key annotation that keys handler bindings by NavigationRequest subclass.
 */
package com.calravel.pma.app.navigation

import dagger.MapKey

import kotlin.reflect.KClass

@Retention(AnnotationRetention.RUNTIME)
@MapKey
annotation class NavigationRequestKey(val value: KClass<out NavigationRequest>)
