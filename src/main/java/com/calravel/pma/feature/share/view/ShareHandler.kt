/*
 * Sends a message and an optional URL out through one share channel.
 */
package com.calravel.pma.feature.share.view

import android.content.Context

interface ShareHandler {
    fun share(context: Context, message: CharSequence?, url: String?)
}
