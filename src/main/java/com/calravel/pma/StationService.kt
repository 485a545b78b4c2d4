package com.calravel.pma

import android.content.Context
import android.util.Log
import com.annimon.stream.Exceptional
import com.annimon.stream.Optional
import com.annimon.stream.OptionalInt
import com.calravel.R
import com.calravel.commons.android.app.Ctx
import com.calravel.configuration.SettingsProvider
import com.calravel.model.entity.StationGroup
import com.calravel.rbm.api.RbmWebApi
import com.calravel.rbm.data.Codec
import com.calravel.rbm.data.Station
import com.calravel.rbm.data.Stations
import com.calravel.rbm.data.extra.ExtrasService
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.time.Duration
import retrofit2.Response

/**
 * The stations of the app: the station group of the brand station (`/v2/station_group.xml`) and single
 * stations (`/v2/stations/{id}.xml`), kept in memory for [EXPIRATION_TIMEOUT]. Every new group is
 * published to [stationGroupUpdates].
 */
class StationService(
    private val context: Context,
    private val rbmWebApi: RbmWebApi,
    private val settings: SettingsProvider
) {
    private val lock = Any()

    /** The stations of the group, in their order, as last loaded. */
    private val stationsInMem = ArrayList<Station>()
    private var loadedAt = 0L

    private val updates = BehaviorSubject.create<StationGroup>()

    /** The station group: from memory while it is fresh, else loaded from the server. */
    val stationGroup: Single<StationGroup>
        get() = Single.defer { getStationGroupFromMem()?.let { Single.just(it) } ?: loadStationGroup() }

    /** Each station group loaded or changed from now on (the latest one first, if any). */
    val stationGroupUpdates: Observable<StationGroup>
        get() = updates.hide()

    /** Milliseconds until the stations in memory are out of date; 0 when they are, or when there are none. */
    val timeToExpiration: Long
        get() = synchronized(lock) {
            if (stationsInMem.isEmpty()) 0L
            else maxOf(0L, loadedAt + EXPIRATION_TIMEOUT.toMillis() - System.currentTimeMillis())
        }

    /** Loads the station group from the server now; the stations in memory stay when that fails. */
    fun refreshStations(): StationGroup = loadStationGroup().blockingGet()

    /** The station of the id, from memory or else from the server. */
    fun getStation(id: Int): Station =
        getStationFromMemMaybe(id)
            .switchIfEmpty(getStationNetwork(id))
            .toSingle()
            .doOnError(StationServiceGetStationClosure)
            .blockingGet()

    fun getStationFromMemMaybe(id: Int): Maybe<Station> =
        Maybe.fromCallable { Optional.ofNullable<Station>(synchronized(lock) { stationsInMem.firstOrNull { it.id == id } }) }
            .filter(StationServiceGetStationFromMemMaybeClosure2)
            .map(StationServiceGetStationFromMemMaybeClosure3)

    fun getStationNetwork(id: Int): Maybe<Station> =
        rbmWebApi.getStation(id, MEDIA_TYPES_DEFAULT)
            .flatMapMaybe(StationServiceGetStationNetworkClosure(Companion))

    /** Loads the stations of the ids one by one; the ids the server has no station for are left out. */
    fun loadStationsByIds(ids: List<Int?>): List<Station> =
        ids.filter(StationServiceLoadStationsByIdsClosure)
            .map { id ->
                Exceptional.of<Station> {
                    rbmWebApi.getStation(id!!, MEDIA_TYPES_DEFAULT)
                        .flatMapMaybe(StationServiceLoadStationsByIdsClosure2x1x1)
                        .toSingle()
                        .blockingGet()
                }
            }
            .filter(StationServiceLoadStationsByIdsClosure3)
            .map(StationServiceLoadStationsByIdsClosure4)

    /** Removes the stations of the ids from the group in memory. */
    fun deleteStations(ids: Collection<Int>) {
        val group = synchronized(lock) {
            stationsInMem.removeAll(StationServiceDeleteStationsRemoveByIdsClosure1x1(ids))
            StationGroup(stationsInMem)
        }
        updates.onNext(group)
    }

    /**
     * Moves the station at position [from] of the group in memory to position [to].
     * @return the ids of the stations in their new order
     */
    fun moveStation(from: Int, to: Int): List<Int> {
        val (group, ids) = synchronized(lock) {
            stationsInMem.add(to, stationsInMem.removeAt(from))
            StationGroup(stationsInMem) to stationsInMem.map(StationServiceMoveStationIdsClosure)
        }
        updates.onNext(group)
        return ids
    }

    /** Forgets the stations in memory, so that the next request loads them again. */
    fun cleanStationInMem() {
        synchronized(lock) {
            stationsInMem.removeAll(StationServiceCleanStationInMemClosure)
            loadedAt = 0L
        }
    }

    private fun getStationGroupFromMem(): StationGroup? = synchronized(lock) {
        if (stationsInMem.isEmpty() || System.currentTimeMillis() - loadedAt >= EXPIRATION_TIMEOUT.toMillis()) null
        else StationGroup(stationsInMem)
    }

    private fun loadStationGroup(): Single<StationGroup> =
        Single.defer { rbmWebApi.getStationGroup(groupId(), MEDIA_TYPES_DEFAULT) }
            .map { stations -> keepInMem(stations) }
            .doOnError(StationServiceStationGroupClosure)

    private fun keepInMem(stations: List<Station>): StationGroup {
        ExtrasService.setupParentInfo(stations)
        val group = synchronized(lock) {
            stationsInMem.clear()
            stationsInMem.addAll(sortStationByGroupOrder(stations))
            loadedAt = System.currentTimeMillis()
            StationGroup(stationsInMem)
        }
        updates.onNext(group)
        return group
    }

    private fun groupId(): Int =
        stationGroupId(context).orElseGet { settings.stationId }

    companion object {
        private const val TAG = "StationService"

        /** The media types the player plays, asked for with every station. */
        @JvmField
        val MEDIA_TYPES_DEFAULT = arrayOf(Codec.MP3, Codec.AAC, Codec.AACP, Codec.HLS, Codec.MP4)

        /** How long loaded stations stay in memory before they are loaded again. */
        @JvmField
        val EXPIRATION_TIMEOUT: Duration = Duration.ofDays(1)

        /** The brand station of the app, whose station group the app shows; empty in an app without one. */
        @JvmStatic
        fun stationGroupId(context: Context): OptionalInt {
            val id = context.resources.getInteger(R.integer.stationId)
            return if (id != 0) OptionalInt.of(id) else OptionalInt.empty()
        }

        @JvmStatic
        fun getStationGroupId(): OptionalInt = stationGroupId(Ctx.get())

        /** The station of a successful response; nothing for a missing station (e.g. 404). */
        @JvmStatic
        fun processStationResponse(response: Response<Station>): Maybe<Station> {
            val station = response.body()
            return if (response.isSuccessful && station != null) {
                ExtrasService.setupParentInfo(station)
                Maybe.just(station)
            } else {
                Log.w(TAG, "No station: HTTP " + response.code())
                Maybe.empty()
            }
        }

        /** The stations by their position in the group; those without a position last. */
        @JvmStatic
        fun sortStationByGroupOrder(stations: Collection<Station>): List<Station> =
            stations.sortedWith { a, b -> StationServiceCompanionSortStationByGroupOrderClosure(a, b) }

        /** The stations by group order, each parent station followed by its channels. */
        @JvmStatic
        fun sortStationByHierarchy(stations: Collection<Station>): List<Station> =
            StationGroup(sortStationByGroupOrder(stations)).stationsOrdered

        @JvmStatic
        fun isStationPlayable(station: Station): Boolean = Stations.hasStream(station)
    }
}
