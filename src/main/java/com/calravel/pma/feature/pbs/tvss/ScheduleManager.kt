/*
 * Loads a station's daily TV schedule through a memory cache, a cache of API results and the
 * schedule API, then gives each listing an image, falling back to the logo of a matched on-demand
 * program. loadScheduleWithImages tries the per-call-sign memory map first. On a miss it copies a
 * schedule from the network cache or calls the API, and prepareAndCleanImages then picks images,
 * matches programs only when some listing lacks an image, and drops the raw image lists. Matches
 * are stored on each listing through AssociatedData, and findAssociatedProgram later reads them
 * back or computes them. Program lists are fetched once per station and kept.
 */
package com.calravel.pma.feature.pbs.tvss

import com.calravel.App
import com.calravel.pma.feature.pbs.tvss.data.net.PbsScheduleApi
import com.calravel.pma.feature.pbs.tvss.data.net.dto.AssociatedData
import com.calravel.pma.feature.pbs.tvss.data.net.dto.Image
import com.calravel.pma.feature.pbs.tvss.data.net.dto.Listing
import com.calravel.pma.feature.pbs.tvss.data.net.dto.Schedule
import com.calravel.pra.common.StringMetrics
import com.calravel.rbm.data.Program
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.joda.time.DateTime
import java.util.concurrent.ConcurrentHashMap
import kotlin.sequences.Sequence
import kotlin.sequences.sequence

class ScheduleManager(private val key: String, private val api: PbsScheduleApi) {

    /**
     * Maps call sign to start-of-day to the fully prepared schedule; the outer map is guarded by
     * locking on itself and each inner map is a ConcurrentHashMap.
     */
    private val schedules: MutableMap<String, MutableMap<DateTime, Schedule>> = mutableMapOf()
    /**
     * Holds schedules as the API returned them, keyed by call sign and the start of the requested
     * day; a hit is copied before it is prepared again.
     */
    private val networkCache: MutableMap<Pair<String, DateTime>, Schedule> = ConcurrentHashMap()

    /**
     * Holds on-demand programs per station id, filled once under a lock and never cleared here.
     */
    private val rbmProgramsMemCache: MutableMap<Int, List<Program>> = mutableMapOf()

    fun loadScheduleWithImages(stationId: Int, callSign: String, date: DateTime): Single<Schedule> {
        // Truncating to midnight lets any time on one day share a cache key, e.g. 09:00 and 14:30
        // of one date both become 00:00.
        val callSignDayRequested = date.withTimeAtStartOfDay() //make sure time is 00:00:00:000

        val memCache = schedulesMemCache(callSign)
        val callSignDayPair = callSign to callSignDayRequested

        // fromCallable completes empty when the map has no entry, so the concat below moves on to
        // the network path.
        val cacheMaybe = Maybe.fromCallable { memCache[callSignDayRequested] }

        // Concat subscribes to its sources in turn and firstElement stops after the first value,
        // so the API is called only when the network cache has no entry.
        val networkMaybe = Maybe.concat(
            Maybe.fromCallable { networkCache[callSignDayPair] }
                .map(ScheduleManagerLoadScheduleWithImagesNetworkClosure2),
            api.schedule(key, callSign, date).doOnSuccess(ScheduleManagerLoadScheduleWithImagesNetworkClosure3(date)).doOnSuccess {
                networkCache[callSignDayPair] = it
            }.toMaybe()
        )
            .firstElement()
            .doOnSuccess {
                // Runs only for schedules not yet in the memory cache; the prepared result is then
                // stored there under the start of the day.
                prepareAndCleanImages(it, stationId)
            }.doOnSuccess(ScheduleManagerLoadScheduleWithImagesNetworkClosure6(memCache, callSignDayRequested))

        // Memory cache first, network path second; the work runs on the io scheduler and the
        // result arrives on the Android main thread.
        @Suppress("UNCHECKED_CAST") return Maybe.concat(cacheMaybe, networkMaybe).firstElement()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .toSingle()
    }

    private fun schedulesMemCache(callSign: String): MutableMap<DateTime, Schedule> = synchronized(schedules) { schedules.getOrPut(callSign) { ConcurrentHashMap() } }

    /**
     * The service call runs inside the lock, so concurrent callers for any station wait until one
     * fetch finishes.
     */
    private fun requestRbmPrograms(stationId: Int) = synchronized(rbmProgramsMemCache) {
        rbmProgramsMemCache.getOrPut(stationId) {
            App.getStationsService().getIndividualOnDemandPrograms(stationId, true)
        }
    }

    private fun prepareAndCleanImages(schedule: Schedule, stationId: Int) {
        // Matching every listing is costly, so it runs at most once per call and only when the
        // first listing without an image is reached.
        var associated = false
        fun associate(listing: Listing): String? {
            if (!associated) {
                associateWithRbmPrograms(schedule, stationId)
                associated = true
            }
            // Throws IllegalStateException if matching left nothing recorded for the listing.
            return checkNotNull(AssociatedData.getProgramFor(listing)) { "Should be either some Program or NO_PROGRAM" }.programLogo
        }

        for (feed in schedule.feeds) {
            for (listing in feed.listings) {
                listing.run {
                    findImage(images).let { it ?: associate(listing) }
                }.let { AssociatedData.setFoundImage(listing, it) }

                // Image lists are dropped once used, so the chosen image must be read through
                // AssociatedData afterwards.
                listing.images = null
            }
        }
    }

    private fun associateWithRbmPrograms(schedule: Schedule, stationId: Int) = schedule.feeds.forEach { feed ->
        feed.listings.forEach { listing ->
            associateProgram(listing, requestRbmPrograms(stationId))
        }
    }

    /**
     * Tries matches from strictest to loosest and records the result, null included, on the
     * listing: a single program with the same NOLA root, then among NOLA-root shows an exact title
     * and then a Jaro-Winkler score above 0.7, then both tests on all NOLA-root programs, then an
     * exact title anywhere. Two programs sharing a root fail singleOrNull, so titles decide.
     */
    private fun associateProgram(listing: Listing, programs: List<Program>?): Program? {
        val byNola: (Program) -> Boolean = { p -> p.coveNolaRoot.equals(listing.nola_root, ignoreCase = true) }
        val byTitle: (Program) -> Boolean = { p -> p.title.equals(listing.title, ignoreCase = true) }
        val byJaroWinkler: (Program) -> Boolean = { p -> StringMetrics.distanceJaroWinklerIgnoreCaseAndNull(p.title, listing.title) > 0.7f }

        // candidate sequences, evaluated only when needed
        val allPrograms = lazy { programs?.asSequence() ?: emptySequence() }
        val nolaPrograms = lazy { allPrograms.value.filter(byNola) }
        // Memoized so the show filter runs once although two finds read it.
        val nolaShowPrograms = lazy(ScheduleManagerAssociateProgramNolaShowProgramsClosure(nolaPrograms))
        return (nolaPrograms.value.singleOrNull()
            ?: nolaShowPrograms.value.find(byTitle)
            ?: nolaShowPrograms.value.find(byJaroWinkler)
            ?: nolaPrograms.value.find(byTitle)
            ?: nolaPrograms.value.find(byJaroWinkler)
            ?: allPrograms.value.find(byTitle)
        ).also { AssociatedData.setFoundProgram(listing, it) }
    }

    /**
     * On a miss, matches every cached schedule of the call sign first so their listings are ready
     * too; the NO_PROGRAM_FOUND marker becomes null.
     */
    private fun getAssociatedProgram(listing: Listing, stationId: Int, callSign: String): Program? {
        val program = AssociatedData.getProgramFor(listing)
        return if (program == null) {
            //associate all cached schedules of this call sign, then the listing itself
            schedulesMemCache(callSign).asSequence().map(ScheduleManagerGetAssociatedProgramClosure).forEach {
                associateWithRbmPrograms(it, stationId)
            }
            associateProgram(listing, requestRbmPrograms(stationId))
        } else program.takeUnless { it === AssociatedData.NO_PROGRAM_FOUND }
    }

    fun findAssociatedProgram(listing: Listing, stationId: Int, callSign: String): Maybe<Program> = Maybe
        .fromCallable { getAssociatedProgram(listing, stationId, callSign) }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    companion object {
        fun getImage(listing: Listing?): String? {
            AssociatedData.isImageSearched(listing)
            return AssociatedData.getImageOrNull(listing)
        }

        // Returns the image of the first criterion any image meets, in order banner, staple,
        // iconic, then any 16:9; e.g. [16:9 Iconic, 16:9 Banner] yields the banner. Null or empty
        // input gives null.
        internal fun findImage(images: List<Image>?): String? {
            if (!images.isNullOrEmpty()) for (criteria in listOf(
                Image::isImageBanner,
                Image::isImageStaple,
                Image::isImageIconic,
                Image::isImage16x9,
            )) {
                images.find(criteria)?.let { return it.image }
            }
            return null
        }

    }

}

private fun Image.hasProfile(profilePrefix: String): Boolean {
    // A null profile counts as no match.
    return external_profile?.startsWith(profilePrefix) ?: false
}

internal fun Image.isImage16x9(): Boolean = "16:9" == ratio

internal fun Image.isImageBanner(): Boolean {
    return isImage16x9() && hasProfile("Banner")
}

internal fun Image.isImageStaple(): Boolean {
    return isImage16x9() && hasProfile("Staple")
}

internal fun Image.isImageIconic(): Boolean {
    return isImage16x9() && hasProfile("Iconic")
}

// Iterates the delegate only once; elements already read are cached and replayed on later iterations.
fun <T> memoizedSequence(delegate: Sequence<T>): Sequence<T> {
    // The delegate iterator is created once, so a later pass replays the cache and then continues
    // where earlier passes stopped; e.g. after 2 of 5 elements were read, a new pass yields those
    // 2 from the cache, then elements 3 to 5.
    val iterator = delegate.iterator()
    val cache = mutableListOf<T>()

    return sequence {
        yieldAll(cache)

        while (iterator.hasNext()) {
            val element = iterator.next()
            cache += element
            yield(element)
        }
    }
}
