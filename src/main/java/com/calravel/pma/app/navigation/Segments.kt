/*
 * Picks the receiver email for a segment from its author list, accepting it only when there is
 * exactly one author and that author is a valid email address.
 */
package com.calravel.pma.app.navigation

import android.util.Log
import com.calravel.rbm.data.Segment
import com.calravel.utils.StringUtils

private const val TAG = "getReceiverEmailFromAut"

val Segment.receiverEmailFromAuthor: String?
get() {
    var eMail: String? = null
    // Zero authors returns null silently. More than one author logs a warning and returns null. A
    // single author that is not a valid email also returns null.
    when (authors.size) {
        1 -> {
            for (author in authors) {
                if (StringUtils.isEmailValid(author)) {
                    eMail = author
                    break
                }
            }
        }
        0 -> {
        }
        else -> {
            Log.w(TAG, "more than one author")
        }
    }
    return eMail
}
