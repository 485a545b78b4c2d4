/*
 * Holds debug switches, all false here, and loaders that read canned XML responses stored in the
 * app's assets. Station-group and schedule files are read as whole strings and parsed by the app's
 * converters. The river snapshot is returned as a stream-backed InputSource for the caller to
 * parse. The schedule file is chosen by whether the requested date is yesterday, today or tomorrow
 * in US Eastern time. Every loader throws if App.ctx() returns null.
 */
package com.calravel.pma

import android.content.Context
import android.content.res.AssetManager
import android.util.Log
import com.calravel.App
import com.calravel.commons.serialization.SerDes
import com.calravel.rbm.api.StationGroupResponseConverter
import com.calravel.rbm.data.DateOfSchedule
import com.calravel.rbm.data.Schedule
import com.calravel.rbm.data.Station
import com.calravel.rbm.impl.ScheduleList
import com.calravel.rbm.impl.applySchedulesPostParsingStage
import org.xml.sax.InputSource
import java.io.IOException
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Date

object DebugOptions {

    @JvmField
    val disableRegistration = false

    @JvmField
    val useStationGroupSnapshot = false

    @JvmField
    val useSchedulesSnapshot = false

    @JvmField
    val useRiverNprSnapshot = false

    @JvmStatic
    @Throws(IOException::class)
    fun loadRiverNprSnapshot(): InputSource {
        // The caller owns the opened stream inside the returned InputSource and must close it.
        return App.ctx()!!.assets
            .open("debug/response/snapshot/river.npr.221129.xml", AssetManager.ACCESS_STREAMING)
            .let { InputSource(it) }
    }

    @Throws(IOException::class)
    internal fun loadStationGroupSnapshot(): List<Station> {
        return App.ctx()!!
            .let {
                loadFileFromAssets(
                    it,
                    "debug/response/snapshot/station_group_586.staging.221207.xml"
                )
            }
            .let { StationGroupResponseConverter.deserializeXml(it) }
    }

    @Throws(IOException::class)
    private fun loadFileFromAssets(context: Context, filePath: String): String {
        Log.d("Debug", "Load file from assets: $filePath")
        // use closes the reader even if reading fails, and the IOException still propagates.
        return context.assets
            .open(filePath, AssetManager.ACCESS_BUFFER)
            .bufferedReader()
            .use { it.readText() }
    }

    @Throws(IOException::class)
    internal fun loadScheduleSnapshot(date: Date): List<Schedule> {
        // Throws IllegalStateException for any date outside yesterday, today or tomorrow.
        val stationSchedule: Int = getScheduleDate(date)
        // After parsing, the schedules go through the same post-parsing stage with the requested
        // date.
        return App.ctx()!!
            .let {
                loadFileFromAssets(
                    it,
                    "debug/response/snapshot/schedules_${STATION_ID_SAMPLE_}_$stationSchedule.staging.221207.xml"
                )
            }
            .let { SerDes.XML.get().deserialize(it, ScheduleList::class.java).list }
            .apply { applySchedulesPostParsingStage(this, date) }
    }

    private fun getScheduleDate(date: Date): Int {
        // The requested date and "now" are both read in US Eastern time, so their day-of-year
        // values are comparable.
        val stationDateTime = DateOfSchedule(date.toInstant().atZone(ZoneId.of("US/Eastern")))
        val todayDayYear = ZonedDateTime.now(stationDateTime.toZonedDateTime().zone).dayOfYear

        // For example, if today is day 150 and the date falls on day 149, the 20221206 file is
        // picked.
        return when {
            stationDateTime.isYesterday(todayDayYear) -> 20221206
            stationDateTime.isToday(todayDayYear) -> 20221207
            stationDateTime.isTomorrow(todayDayYear) -> 20221208
            else -> error("Unsupported range")

        }
    }

    private fun DateOfSchedule.isYesterday(todayDayYear: Int) =
        toZonedDateTime().dayOfYear == (todayDayYear - 1)


    private fun DateOfSchedule.isToday(todayDayYear: Int) =
        toZonedDateTime().dayOfYear == todayDayYear

    private fun DateOfSchedule.isTomorrow(todayDayYear: Int) =
        toZonedDateTime().dayOfYear == (todayDayYear + 1)

    /**
     * Station id embedded in the schedule snapshot file names.
     */
    private const val STATION_ID_SAMPLE_ = 14

}
