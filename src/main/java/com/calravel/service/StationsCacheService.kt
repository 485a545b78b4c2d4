/*
 * Serves live schedules and on-demand programs from in-memory DAOs and passes bookmark operations
 * to a remote bookmarks DAO built from the given credentials provider. The schedule and program
 * lists are filled from the network only when the stored list is empty, so a source that returns
 * nothing is asked again on each call. Schedule loading is guarded by one lock shared by all
 * instances, whereas the program methods synchronize only on their own instance. Individual
 * programs, program segments and all bookmark calls go straight to the remote DAOs without
 * caching.
 */
package com.calravel.service

import com.annimon.stream.Stream
import com.calravel.dao.AndroidPullStationsDAO
import com.calravel.pma.StationService
import com.calravel.rbm.BookmarkDAOException
import com.calravel.rbm.BookmarksDAO
import com.calravel.rbm.CredentialsProvider
import com.calravel.rbm.RbmApi
import com.calravel.rbm.data.Bookmark
import com.calravel.rbm.data.Program
import com.calravel.rbm.data.Schedule
import com.calravel.rbm.impl.AndroidPullBookmarksDAO
import com.calravel.rbm.impl.RbmApiFactory
import com.calravel.refactoring.persistence.mem.MemoryStorage
import java.util.Calendar
import java.util.Date

/**
 * This class holds the responsibility of prepare data for DAO(s) holding and providing the data from the in memory storage area.
 */
class StationsCacheService(credentialsProvider: CredentialsProvider) {
    private val mRemoteStationsDAO = AndroidPullStationsDAO()
    private val mRemoteBookmarksDAO: BookmarksDAO = AndroidPullBookmarksDAO(credentialsProvider)
    private val rbmApi: RbmApi = RbmApiFactory().create()


    fun getLiveSchedule(stationId: Int, day: Date): List<Schedule> {
        // The lock lives in the companion object, so concurrent callers for the same station and
        // day wait here and only the first one fetches; later ones find the list filled.
        synchronized(scheduleRequestLock) {
            val dao = MemoryStorage.Daos.liveSchedule(stationId, day)
            if (dao.asList.isEmpty()) {
                // The network result is wrapped in a Stream because the DAO update takes a
                // supplier of Stream.
                dao.update { Stream.of(loadSchedulesFromNet(stationId, day)) }
            }
            return dao.asList
        }
    }


    private fun loadSchedulesFromNet(stationId: Int, day: Date): List<Schedule> {
        return rbmApi.getSchedules(stationId, day)
    }


    /**
     * Locks this instance only, not the shared schedule lock.
     */
    @Synchronized
    fun getOnDemandPrograms(): List<Program?> {
        // Filled once with programs for the default media types; later calls return the stored
        // list until it becomes empty again.
        val dao = MemoryStorage.Daos.programs
        if (dao.asList.isEmpty()) {
            dao.update { Stream.of(mRemoteStationsDAO.getOnDemandPrograms(StationService.MEDIA_TYPES_DEFAULT)) }
        }
        return dao.asList
    }


    @Synchronized
    fun getIndividualOnDemandPrograms(stationId: Int, enableLogo: Boolean): List<Program> {
        // The window runs from now minus LAST_PROGRAMS_INTERVAL days to now, e.g. a call at 10:00
        // on day 31 of a month starts at 10:00 on day 1.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, -LAST_PROGRAMS_INTERVAL)
        // Fetched on every call, since these results are not stored in MemoryStorage.
        return Stream.of(mRemoteStationsDAO.getIndividualOnDemandPrograms(stationId, calendar.time, Date(), StationService.MEDIA_TYPES_DEFAULT, enableLogo)).toList()
    }


    fun getOnDemandProgramSegments(programId: Int, startDate: Date, endDate: Date): Program? {
        return mRemoteStationsDAO.getOnDemandProgramSegments(programId, startDate, endDate)
    }


    @Throws(BookmarkDAOException::class)
    fun createBookmarkByTime(rating: Int, stationId: Int, date: Date): Bookmark {
        return mRemoteBookmarksDAO.createBookmarkByTime(rating, stationId, date)
    }


    @Throws(BookmarkDAOException::class)
    fun createBookmarkByProgramAndSegment(rating: Int, programId: Int, segmentId: Int): Bookmark {
        return mRemoteBookmarksDAO.createBookmarkByProgramAndSegment(rating, programId, segmentId)
    }


    @Throws(BookmarkDAOException::class)
    fun createBookmarkByStationIdAndGuid(stationId: Int, guid: String): Bookmark {
        return mRemoteBookmarksDAO.createBookmarkByStationIdAndGuid(stationId, guid)
    }


    @Throws(BookmarkDAOException::class)
    fun retrieveBookmarks(limit: Int, offset: Int): List<Bookmark?> {
        return mRemoteBookmarksDAO.retrieveBookmarks(limit, offset)
    }


    @Throws(BookmarkDAOException::class)
    fun deleteBookmark(bookmarkId: Int) {
        mRemoteBookmarksDAO.deleteBookmark(bookmarkId)
    }


    @Throws(BookmarkDAOException::class)
    fun share(bookmarkId: Int, emails: List<String?>, subject: String, message: String) {
        mRemoteBookmarksDAO.share(bookmarkId, emails, subject, message)
    }

    companion object {
        private val TAG = "StationsCacheService"

        /** If a specific On Demand Program was requested how many days back of available Segments to return.  */
        private const val LAST_PROGRAMS_INTERVAL = 30

        /**
         * Shared by every instance, so schedule fetches from different services never run at the
         * same time.
         */
        private val scheduleRequestLock = Any()
    }
}
