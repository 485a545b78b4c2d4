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

        @JvmStatic
        @Suppress("DEPRECATION", "UNUSED_EXPRESSION")
        fun of(stationLayout: StationLayout) = stationLayout.layoutType
            ?.let { layoutType -> when (layoutType) {
                "Schedule" -> SCHEDULE
                "RSS" -> RSS
                "HTML" -> HTML
                "Underwriting" -> UNDERWRITING
                "Favorite" -> FAVORITE
                "PBS Schedule" -> PBS_SCHEDULE_V2

                "Playlist" -> {
                    when (stationLayout.displayStyle.value) {
                        "smallPlaylist" -> PLAYLIST_SMALL
                        "centeredPlaylist" -> PLAYLIST_CENTERED
                        "largePlaylist" -> PLAYLIST_LARGE
                        "medPlaylist" -> PLAYLIST_MEDIUM
                        else -> null
                    }
                            ?: Log.w(TAG, "Unknown Playlist display style: " + stationLayout.displayStyle.value).let { PLAYLIST_SMALL }
                }

                else -> throw LangUtils.error("Missed corresponding View Type")
            } }
            ?: throw LangUtils.error("Missed corresponding View Type")
    }
}
