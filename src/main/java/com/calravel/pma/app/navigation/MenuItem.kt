/*
 * Navigation menu entry whose title and icon resources can be replaced by nonzero "name" and
 * "icon" values in args.
 */
package com.calravel.pma.app.navigation

import android.os.Bundle

class MenuItem @JvmOverloads constructor(@JvmField val key: String, titleResId: Int, iconResId: Int,
               @JvmField val navigationRequest: NavigationRequest?, args: Bundle? = null, val originalKey: String? = null) {

    /**
     * Bundle.getInt yields 0 for a missing key, so 0 falls back to the constructor value, e.g.
     * args without "name" keep titleResId.
     */
    @JvmField
    val titleResId = args?.getInt("name")?.let { if (it != 0) it else titleResId } ?: titleResId
    @JvmField
    val iconResId = args?.getInt("icon")?.let { if (it != 0) it else iconResId } ?: iconResId

}
