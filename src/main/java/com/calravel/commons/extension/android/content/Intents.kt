/*
 * Lets an intent launch itself through the given context.
 */
package com.calravel.commons.extension.android.content

import android.content.Context
import android.content.Intent

fun Intent.start(context: Context) {
    context.startActivity(this)
}
