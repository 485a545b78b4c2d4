package com.calravel.commons.extension.androidx.core

import android.view.View
import androidx.annotation.IdRes
import androidx.core.view.ViewCompat

/**
 * The descendant view with the given id; throws IllegalArgumentException when there is none.
 */
fun <T : View> View.requireViewByIdCompat(@IdRes id: Int): T = ViewCompat.requireViewById(this, id)
