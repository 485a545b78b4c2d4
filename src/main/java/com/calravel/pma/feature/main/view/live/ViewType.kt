/*
 * Maps each station layout to the holder class that renders it and builds holders by reflection.
 * of picks a constant from the layout type, and for playlists also from the display style.
 * createHolder then calls that class's (ViewGroup, HolderContext) constructor.
 */
package com.calravel.pma.feature.main.view.live

import android.util.Log
import android.view.ViewGroup
import com.calravel.commons.lang.LangUtils
import com.calravel.commons.lang.Reflections
import com.calravel.pma.feature.main.view.live.pbs.PbsScheduleHolder
import com.calravel.pma.feature.nowplaying.view.PlaylistCenteredHolder
import com.calravel.pma.feature.nowplaying.view.PlaylistLargeHolder
import com.calravel.pma.feature.nowplaying.view.PlaylistMediumHolder
import com.calravel.pma.feature.nowplaying.view.PlaylistSmallHolder
import com.calravel.rbm.data.StationLayout
import java.lang.reflect.InvocationTargetException

/**
 * Each holder class needs a constructor taking (ViewGroup, HolderContext), as TitleHolder
 * declares, because createHolder looks it up only by that signature.
 */
internal enum class ViewType(val holderClass: Class<out Holder>) {
    @Suppress("DEPRECATION")
    TITLE(TitleHolder::class.java),
    HTML(HtmlHolder::class.java),
    UNDERWRITING(UnderwritingHolder::class.java),
    SCHEDULE(ScheduleHolder::class.java),
    PLAYLIST_CENTERED(PlaylistCenteredHolder::class.java),
    PLAYLIST_LARGE(PlaylistLargeHolder::class.java),
    PLAYLIST_MEDIUM(PlaylistMediumHolder::class.java),
    PLAYLIST_SMALL(PlaylistSmallHolder::class.java),
    PBS_SCHEDULE(PbsScheduleHolder::class.java),
    PBS_SCHEDULE_V2(com.calravel.pma.feature.main.view.live.pbs2.PbsScheduleHolder::class.java),
    RSS(RssHolder::class.java),
    FAVORITE(FavoritesHolder::class.java);

    @Suppress("UNCHECKED_CAST")
    fun createHolder(parent: ViewGroup?, holderContext: HolderContext?): Holder {
        // A missing constructor and an exception thrown inside a constructor are both rethrown as
        // the error LangUtils.error builds, and the second case keeps the cause.
        return try {
            Reflections.create(holderClass,
                arrayOf(ViewGroup::class.java, HolderContext::class.java),
                parent, holderContext
            ) as Holder

        } catch (e: NoSuchMethodException) {
            throw LangUtils.error(String.format("Constructor %s(ViewGroup, HolderContext) is absent", holderClass))
        } catch (e: InvocationTargetException) {
            throw LangUtils.error("Exception during instantiating", e)
        }
    }

    companion object {
        private const val TAG = "ViewType"

        /**
         * Throws when the layout type is null or is not one of the listed types, so every layout
         * passed in must have a known type.
         */
        @JvmStatic
        @Suppress("DEPRECATION", "UNUSED_EXPRESSION")
        fun of(stationLayout: StationLayout) = stationLayout.layoutType
            ?.let { layoutType -> when (layoutType) {
                StationLayout.STATION_LAYOUT_TYPE_SCHEDULE -> SCHEDULE
                StationLayout.STATION_LAYOUT_TYPE_RSS -> RSS
                StationLayout.STATION_LAYOUT_TYPE_HTML -> HTML
                StationLayout.STATION_LAYOUT_TYPE_UNDERWRITING -> UNDERWRITING
                StationLayout.STATION_LAYOUT_TYPE_FAVORITE -> FAVORITE
                // The PBS schedule layout type is served by the holder from the pbs2 package.
                StationLayout.STATION_LAYOUT_TYPE_PBS_SCHEDULE -> PBS_SCHEDULE_V2

                StationLayout.STATION_LAYOUT_TYPE_PLAYLIST -> {
                    // An unknown or null display style yields null here, which the elvis below
                    // turns into a warning log and the small playlist.
                    when (stationLayout.displayStyle.value) {
                        StationLayout.DISPLAY_STYLE_SMALL_PLAYLIST -> PLAYLIST_SMALL
                        StationLayout.DISPLAY_STYLE_CENTERED_PLAYLIST -> PLAYLIST_CENTERED
                        StationLayout.DISPLAY_STYLE_LARGE_PLAYLIST -> PLAYLIST_LARGE
                        StationLayout.DISPLAY_STYLE_MEDIUM_PLAYLIST -> PLAYLIST_MEDIUM
                        else -> null
                    }
                            ?: Log.w(TAG, "Unknown Playlist display style: " + stationLayout.displayStyle.value).let { PLAYLIST_SMALL }
                }

                else -> throw LangUtils.error("Missed corresponding View Type")
            } }
            ?: throw LangUtils.error("Missed corresponding View Type")
    }
}
