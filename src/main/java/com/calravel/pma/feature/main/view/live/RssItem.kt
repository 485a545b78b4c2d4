package com.calravel.pma.feature.main.view.live

import android.content.res.Resources
import com.calravel.rbm.data.StationLayout
import com.calravel.rbm.data.StationLayoutDisplayStyle
import com.calravel.rbm.data.StationLayoutDisplayStyle2
import kotlin.math.roundToInt

/**
 * The size of the items of an RSS station layout's grid, as its display style sets it: small,
 * medium or large items of a fixed width and the style's aspect ratio, or items as wide as the
 * grid (fit width); under the picture, the title's two lines.
 */
class RssItem private constructor() {

    companion object {
        private const val SMALL_WIDTH_DP = 100f
        private const val MEDIUM_WIDTH_DP = 150f
        private const val LARGE_WIDTH_DP = 220f

        /** The title's two lines under the picture. */
        private const val TEXT_HEIGHT_DP = 44f

        /** The space between the items and around them, as the grid leaves it. */
        private const val SPACING_DP = 10f

        private const val DEFAULT_RATIO = 16f / 9f

        private fun dp2px(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

        /** The width in pixels of an item of a fixed-size style (medium when the style names no size). */
        fun resolveWidthForFixedSize(displayStyle: StationLayoutDisplayStyle2): Float =
            dp2px(
                when (displayStyle.displayStyle.size) {
                    StationLayoutDisplayStyle.RelativeSize.SMALL -> SMALL_WIDTH_DP
                    StationLayoutDisplayStyle.RelativeSize.LARGE -> LARGE_WIDTH_DP
                    else -> MEDIUM_WIDTH_DP
                }
            )

        /** The width in pixels of an item of the layout in a grid as wide as [parentWidth]. */
        private fun resolveWidth(stationLayout: StationLayout, parentWidth: Int): Float =
            if (stationLayout.displayStyle.isFitWidth) parentWidth - 2 * dp2px(SPACING_DP)
            else resolveWidthForFixedSize(stationLayout.displayStyle)

        /** The height in pixels of an item of the layout in a grid as wide as [parentWidth]. */
        fun resolveHeight(stationLayout: StationLayout, parentWidth: Int): Int {
            val aspectRatio = stationLayout.displayStyle.displayStyle.aspectRatio
            val ratio = aspectRatio.ratio().takeIf { it > 0f && it.isFinite() } ?: DEFAULT_RATIO
            return (resolveWidth(stationLayout, parentWidth) / ratio + dp2px(TEXT_HEIGHT_DP)).roundToInt()
        }
    }
}
