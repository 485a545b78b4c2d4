/*
 * Builds intents aimed at activities in one fixed application package, and passes a single
 * Parcelable launch-arguments value to activities and fragments under a shared bundle key. The
 * readers use the typed getParcelable on API 33 and above and the deprecated untyped form below
 * it.
 */
@file:JvmName("PmaKt")

package com.calravel.pma

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.calravel.commons.extension.android.os.toIntent
import kotlin.reflect.KClass

/**
 * Every launch-args writer and reader here uses this key, so both sides must agree on it.
 */
const val BUNDLE_KEY_LAUNCH_ARGS = "com.publicmediaapps.ktsu.LAUNCH_ARGS"

fun Bundle.toPmaIntent(componentClass: KClass<out Activity>): Intent {
    // Targets the same fixed package as pmaIntent, with the activity's class name.
    return toIntent("com.publicmediaapps.ktsu", componentClass.java.name)
}

fun pmaIntent(componentClass: KClass<out Activity>, launchArgs: Parcelable? = null): Intent {
    return Intent()
        .setClassName("com.publicmediaapps.ktsu", componentClass.java.name)
        .apply {
            // With null arguments the extra is left out, so getLaunchArgs later returns null.
            if (launchArgs != null) {
                putExtra(BUNDLE_KEY_LAUNCH_ARGS, launchArgs)
            }
        }
}

/**
 * Returns null when the intent has no extras or nothing is stored under the key.
 */
inline fun <reified T : Parcelable> Activity.getLaunchArgs(): T? {
    return this.intent.extras?.let { bundle ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(BUNDLE_KEY_LAUNCH_ARGS, T::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<T?>(BUNDLE_KEY_LAUNCH_ARGS)
        }
    }
}

inline fun <reified T : Parcelable> Activity.requireLaunchArgs(): T {
    // Throws IllegalStateException when no launch arguments are present.
    return getLaunchArgs<T>() ?: error("Activity doesn't have any launching arguments")
}

inline fun <reified T : Parcelable> Bundle.getParcelableCompat(key: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelable(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelable(key)
    }
}

/**
 * Not reified, so the value comes back typed only as Parcelable and the caller must cast it.
 */
fun Fragment.getLaunchArgs(): Parcelable? {
    return arguments?.run {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getParcelable(BUNDLE_KEY_LAUNCH_ARGS, Parcelable::class.java)
        } else {
            @Suppress("DEPRECATION")
            getParcelable(BUNDLE_KEY_LAUNCH_ARGS)
        }
    }
}

/**
 * Replaces the whole arguments bundle, dropping any keys it held before.
 */
fun Fragment.setLaunchArgs(data: Parcelable?) {
    arguments = bundleOfLaunchArgs(data)
}

/**
 * A null value still stores the key, with null under it.
 */
fun bundleOfLaunchArgs(data: Parcelable?): Bundle {
    return bundleOf(BUNDLE_KEY_LAUNCH_ARGS to data)
}
