/*
 * Declares a log tag and a function whose body does nothing.
 */
@file:JvmName("AppToolsKt")

package com.calravel.pma

private const val TAG = "AppTools"

fun checkPerfMonIsDisabled() {
}
