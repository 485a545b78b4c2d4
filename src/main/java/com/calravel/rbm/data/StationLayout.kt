/*
 * Holds one station layout section read from XML by the Simple framework. The root is non-strict
 * and every element is optional, so unknown elements are ignored and missing ones keep the
 * defaults set below. Most fields are plain settings. A few getters derive values from them: the
 * PBS channel string is split into a schedule key before the first '*' and a source map after the
 * last '*'. The layout type and display style together decide the grid-schedule and news-river
 * checks. Layouts sort by ascending sortOrder, and the extras object is built on first read rather
 * than parsed from XML.
 */
package com.calravel.rbm.data

import com.google.common.base.Strings
import com.calravel.rbm.data.extra.ExtrasService
import com.calravel.rbm.impl.DisplayStyleConverter
import java.io.Serializable
import java.util.LinkedList
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root
import org.simpleframework.xml.convert.Convert

@Root(strict = false)
class StationLayout : Comparable<StationLayout>, Serializable {
    /**
     * Element text is matched to these constants by name, so the case must agree.
     */
    enum class FeedType {
        floridaChannelSchedule
    }

    enum class AuthenticateMode {
        displayAuthenticated,
        displayUnAuthenticated
    }

    /**
     * Backing store for extras. It stays null until the getter first runs, and every later read
     * returns that same instance.
     */
    private var extrasStore: ExtrasService.StationLayoutExtras? = null
    val extras: ExtrasService.StationLayoutExtras
        get() {
            if (extrasStore == null) extrasStore = ExtrasService.StationLayoutExtras()
            return extrasStore!!
        }

    @field:Element(name = "selection", required = false)
    var selection: String? = null

    @field:Element(name = "selection-quantity", required = false)
    var selectionQuantity = 0

    @field:Element(name = "autoscroll-delay", required = false)
    var autoscrollDelay = 0

    @field:Element(name = "underwriting-id", required = false)
    var underwritingId: Int? = null

    @field:Element(name = "underwriting-ad-frequency", required = false)
    var underwritingAdFrequency: Int? = null

    @field:Element(name = "feed-url", required = false)
    var feedUrl: String? = null

    @field:Element(name = "direct-feed-url", required = false)
    var directFeedUrl: String? = null

    @field:Element(name = "header-title", required = false)
    var headerTitle: String? = null

    @field:Element(name = "layout-type", required = false)
    var layoutType: String? = null

    @field:Element(name = "text-overlay-position", required = false)
    var textOverlayPosition: String? = null

    @field:Element(name = "orientation", required = false)
    var orientation: String? = null

    @field:Element(name = "screen-size", required = false)
    var screenSize: String? = null

    @field:Element(name = "section-width", required = false)
    var sectionWidth: Int? = null

    @field:Element(name = "section-height", required = false)
    var sectionHeight: Int? = null

    @field:Element(name = "vertical-count", required = false)
    var verticalCount: Int? = null

    @field:Element(name = "direct-feed-type", required = false)
    var directFeedType : FeedType? = null

    /**
     * Both flags stay false when their elements are absent.
     */
    @field:Element(name = "fit-width", required = false)
    var isFitWidth = false

    @field:Element(name = "category-name", required = false)
    var isShowCategoryName = false

    /**
     * This field has no element annotation, so XML parsing does not set it. It stays null unless
     * code assigns it.
     */
    var id: Int? = null

    /**
     * Parsed through DisplayStyleConverter rather than as plain text. When the element is absent,
     * the default object built here stays in place.
     */
    @field:Element(name = "display-style", required = false)
    @field:Convert(DisplayStyleConverter::class)
    var displayStyle = StationLayoutDisplayStyle2(null)

    @field:Element(name = "pbs-channel-ids", required = false)
    var pbsChannelIds: String? = null

    @field:Element(name = "authenticate-mode", required = false)
    var authenticateMode: AuthenticateMode? = null

    /**
     * When the element list is absent, the empty list assigned here remains.
     */
    @field:ElementList(entry = "element-overlay", name = "element-overlays", required = false, type = ElementOverlay::class)
    var elementOverlays: List<ElementOverlay> = LinkedList()

    /**
     * Computed once on first read, so a later change to pbsChannelIds is not reflected. Only the
     * text after the last '*' is used, split on commas and then on the first colon. For example,
     * "K*B:1, C:2" gives {B=1, C=2}, and a string with no '*' is parsed whole. An entry with no
     * colon maps to itself, and a repeated key keeps its last value.
     */
    val parsedPbsChannelIds: Map<String, String> by lazy {
        if( pbsChannelIds == null ) {
            mapOf<String, String>()
        } else {
            val nonMixedPbsSources = pbsChannelIds!!.substring( pbsChannelIds!!.lastIndexOf('*') + 1 )
            buildMap {
                for (source in nonMixedPbsSources.split(',')) {
                    val parts = source.trim().split(':', limit = 2)
                    put(parts.first().trim(), parts.last().trim())
                }
            }
        }
    }

    /**
     * Returns the key of the first entry in parse order. When pbsChannelIds is null the map is
     * empty, and first() throws NoSuchElementException.
     */
    val firstParsedPbsChannelId: String get() = parsedPbsChannelIds.keys.first()

    @field:Element(name = "underwriting-ad-initial", required = false)
    var underwritingAdInitial: Int? = null

    @field:Element(name = "station-layout-sort-order", required = false)
    var sortOrder = 0

    /**
     * Orders by sortOrder alone, ascending. Layouts with equal sortOrder compare as 0, and a
     * missing element counts as 0.
     */
    override fun compareTo(other: StationLayout): Int {
        return sortOrder.compareTo(other.sortOrder)
    }

    /**
     * True only when the layout type is "PBS Schedule" and the display style value is
     * medGridSchedule or largeGridSchedule, all compared ignoring case. A null layout type or
     * style value gives false.
     */
    val isGridSchedule: Boolean get() {
        return STATION_LAYOUT_TYPE_PBS_SCHEDULE.equals(layoutType, ignoreCase = true) &&
                (DISPLAY_STYLE_MEDIUM_GRID_SCHEDULE.equals(displayStyle.value, ignoreCase = true) ||
                        DISPLAY_STYLE_LARGE_GRID_SCHEDULE.equals(displayStyle.value, ignoreCase = true))
    }

    /**
     * Requires the "News" layout type, then leaves the size decision to
     * StationLayoutDisplayStyle.parse on the display style value.
     */
    val isNewsRiver: Boolean get() {
        return STATION_LAYOUT_TYPE_NEWS.equals(layoutType, ignoreCase = true) &&
                StationLayoutDisplayStyle.parse(displayStyle.value).size.isForNewsRiver()
    }

    /**
     * Returns null when the channel string is null or blank. If there is no '*', or '*' is the
     * first character, the string is returned as is, untrimmed. Otherwise the part before the
     * first '*' is used, so "K*B:1" gives "K".
     */
    val pbsScheduleKey: String? get() {
        val channelIds = pbsChannelIds
        return when {
            Strings.nullToEmpty(channelIds).trim().isEmpty() ->
                null
            channelIds!!.indexOf('*') < 1 ->
                channelIds
            else ->
                channelIds.substring(0, channelIds.indexOf('*'))
        }
    }

    companion object {
        private val TAG = "StationLayout"

        /**
         * Values expected in the orientation element.
         */
        const val ORIENTATION_PORTRAIT = "Portrait"
        const val ORIENTATION_LANDSCAPE = "Landscape"

        /**
         * Values expected in the text-overlay-position element.
         */
        const val TEXT_OVERLAY_POSITION_TOP = "top"
        const val TEXT_OVERLAY_POSITION_BOTTOM = "bottom"
        const val TEXT_OVERLAY_POSITION_NONE = "none"

        const val DISPLAY_STYLE_RIVER = "River"

        // Grid size values
        const val DISPLAY_STYLE_SMALL_16x9 = "small16x9"
        const val DISPLAY_STYLE_MEDIUM_16x9 = "med16x9"
        const val DISPLAY_STYLE_LARGE_16x9 = "large16x9"

        const val DISPLAY_STYLE_SMALL_4x3 = "small4x3"
        const val DISPLAY_STYLE_MEDIUM_4x3 = "med4x3"
        const val DISPLAY_STYLE_LARGE_4x3 = "large4x3"

        const val DISPLAY_STYLE_SMALL_FIT_WIDTH = "smallFitWidth"
        const val DISPLAY_STYLE_MEDIUM_FIT_WIDTH = "medFitWidth"
        const val DISPLAY_STYLE_LARGE_FIT_WIDTH = "largeFitWidth"

        // Grid styles
        const val DISPLAY_STYLE_MEDIUM_BOX = "medBox"
        const val DISPLAY_STYLE_LARGE_BOX = "largeBox"
        const val DISPLAY_STYLE_SMALL_BOX = "smallBox"

        // Rect styles
        const val DISPLAY_STYLE_MEDIUM_RECT = "medRect"
        const val DISPLAY_STYLE_LARGE_RECT = "largeRect"
        const val DISPLAY_STYLE_SMALL_RECT = "smallRect"

        // Playlist styles
        const val DISPLAY_STYLE_MEDIUM_PLAYLIST = "medPlaylist"
        const val DISPLAY_STYLE_LARGE_PLAYLIST = "largePlaylist"
        const val DISPLAY_STYLE_SMALL_PLAYLIST = "smallPlaylist"
        const val DISPLAY_STYLE_CENTERED_PLAYLIST = "centeredPlaylist"

        // Visual schedule
        const val DISPLAY_STYLE_MEDIUM_VISUAL_SCHEDULE = "medVisualSchedule"
        const val DISPLAY_STYLE_LARGE_VISUAL_SCHEDULE = "largeVisualSchedule"

        // Schedule grids
        const val DISPLAY_STYLE_MEDIUM_GRID_SCHEDULE = "medGridSchedule"
        const val DISPLAY_STYLE_LARGE_GRID_SCHEDULE = "largeGridSchedule"

        /**
         * Pins the class version used by Java serialization instead of letting it be computed.
         */
        private const val serialVersionUID = -7888478034800721047L

        /**
         * Layout type values. isNewsRiver and isGridSchedule compare layoutType against these,
         * ignoring case.
         */
        const val STATION_LAYOUT_TYPE_PLAYLIST = "Playlist"
        const val STATION_LAYOUT_TYPE_NEWS = "News"
        const val STATION_LAYOUT_TYPE_SCHEDULE = "Schedule"
        const val STATION_LAYOUT_TYPE_RSS = "RSS"
        const val STATION_LAYOUT_TYPE_HTML = "HTML"
        const val STATION_LAYOUT_TYPE_FAVORITE = "Favorite"
        const val STATION_LAYOUT_TYPE_PBS_SCHEDULE = "PBS Schedule"
        const val STATION_LAYOUT_TYPE_UNDERWRITING = "Underwriting"
    }
}
