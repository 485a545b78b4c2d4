/*
 * Implements the RbmApi account, station, schedule and segment calls over HTTP with XML bodies.
 * Account calls go to RadioBookmarkClient.USER_URL, and reads and updates use the stored
 * credentials for Basic auth. A successful create returns new credentials without storing them,
 * while a successful update replaces the stored ones. Station and schedule lookups build query
 * URLs on the configured base URL and hand fetching and parsing to SimpleXmlHttpClient, while
 * segment search reads the response with an XML pull parser. A 400 becomes
 * RbmRequestErrorException; createUser and getUser report other failures as
 * AuthenticationException, whereas updateUser maps 401 to it and anything else to IOException.
 */
package com.calravel.rbm.impl

import android.net.Uri
import android.util.Log
import android.util.Xml
import com.calravel.commons.connection.http.Httpx
import com.calravel.commons.serialization.SerDes
import com.calravel.rbm.AuthenticationException
import com.calravel.rbm.Credentials
import com.calravel.rbm.RbmApi
import com.calravel.rbm.RbmRequestErrorException
import com.calravel.rbm.data.Codec
import com.calravel.rbm.data.Errors
import com.calravel.rbm.data.Schedule
import com.calravel.rbm.data.Segment
import com.calravel.rbm.data.Station
import com.calravel.rbm.data.User
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException
import java.util.Date

internal class RbmApiImpl : RbmApi {
    companion object {
        const val TAG = "RbmApiImpl"
    }

    /**
     * Read once when the instance is constructed, so every URL below uses the base URL configured
     * at that moment.
     */
    private val baseUrl = RbmApi.config.baseUrl

    /**
     * Null means not logged in: getUser and updateUser throw AuthenticationException before
     * sending any request.
     */
    override var credentials: Credentials? = null

    // region Accounts
    @Throws(
            IOException::class,
            AuthenticationException::class,
            RbmRequestErrorException::class)
    /**
     * Sent without authentication; on success the returned credentials come from the user's own
     * login and password, not from the response, and are not stored in credentials.
     */
    override fun createUser(user: User): Credentials {
        val response = Httpx.request(RadioBookmarkClient.USER_URL)
                .post(Httpx.MEDIA_TYPE_XML, SerDes.XML.get().serialize(user))
                .execute()
        if (response.isSuccessful) {
            return Credentials(user.login, user.password)
        } else if (response.code == 400) {
            throwRbmRequestErrorException(response)
        }
        throw AuthenticationException()
    }

    @Throws(
            IOException::class,
            AuthenticationException::class,
            RbmRequestErrorException::class)
    override fun getUser(): User {
            // The property is copied into a local val so the same non-null value is used for the
            // request and for the result.
            val thisCredentials: Credentials = credentials
                    ?: throw AuthenticationException("RBM API client is not logged-in")
            val response = Httpx.request(RadioBookmarkClient.USER_URL)
                    .authBasic(thisCredentials.username, thisCredentials.password)
                    .execute()
            when (response.code) {
                200 -> {
                    // parseUser returns null instead of throwing when the body cannot be
                    // deserialized.
                    var result = parseUser(response.body!!.string())
                    if (result != null) {
                        // The password is taken from the credentials used for this request,
                        // replacing whatever the parsed body held.
                        result.password = thisCredentials.password
                    } else {
                        Log.e(TAG, "Issues with parsing user info.")
                        // Fallback user built from the request credentials; the brand station id
                        // supplier must be configured, otherwise the !! throws.
                        result = RadioBookmarkClient.createUserInfo(
                                thisCredentials.username,
                                thisCredentials.password,
                                RbmApi.config.brandStationIdSupplier!!.asInt)
                    }
                    return result!!
                }
                400 -> throwRbmRequestErrorException(response)
            }
            throw AuthenticationException()
        }

    @Throws(
            AuthenticationException::class,
            RbmRequestErrorException::class,
            IOException::class)
    override fun updateUser(user: User) {
        val credentials: Credentials = credentials
                ?: throw AuthenticationException("RBM API client is not logged-in")
        val des = SerDes.XML.get()
        val response = Httpx.request(RadioBookmarkClient.USER_URL)
                .put(Httpx.MEDIA_TYPE_XML, des.serialize(user))
                .authBasic(credentials.username, credentials.password)
                .execute()
        if (response.isSuccessful) {
            // Later authenticated calls now use the updated login and password.
            this.credentials = Credentials(user.login, user.password)
        } else {
            when (response.code) {
                400 -> throwRbmRequestErrorException(response)
                401 -> throw AuthenticationException()
                else -> throw IOException()
            }
        }
    }
    // endregion

    // region Stations
    override fun getStationGroup(id: Int, vararg mt: Codec): List<Station> {
        // Codecs are joined by their string form, e.g. two codecs A and B give "A,B"; an empty
        // vararg sends an empty accepts_media_types value.
        val s = mt.joinToString(",")
        return SimpleXmlHttpClient.doRequestForList(
                StationInfoList::class.java,
                "$baseUrl/v2/station_group.xml?station_id=$id&accepts_media_types=$s")
    }

    override fun getSchedules(stationId: Int, day: Date): List<Schedule> {
        val s: String = TimeUtils.getDateFormat().format(day)
        val result = SimpleXmlHttpClient.doRequestForList(
                ScheduleList::class.java,
                "$baseUrl/v2/stations/$stationId/schedules.xml?date=$s")
        applySchedulesPostParsingStage(result, day)
        return result
    }
    // endregion

    // region Segments
    override fun searchSegments(
            keywords: String?,
            offset: Int,
            limit: Int,
            source: String,
            stationGroupId: Int?): List<Segment?> {
        // source is added only when non-blank and station_group_id only when non-null, while
        // search, offset and limit are always added; e.g. blank source and group 5 give
        // ...search.xml?station_group_id=5&search=…&offset=0&limit=20.
        var queryUriBuilder = Uri
                .parse("$baseUrl/v2/segments/search.xml")
                .buildUpon()
                .let {
                    if (!source.isNullOrBlank()) it.appendQueryParameter("source", source) else it
                }
                .let {
                    if (stationGroupId != null) it.appendQueryParameter("station_group_id", stationGroupId.toString()) else it
                }
                .appendQueryParameter("search", keywords)
                .appendQueryParameter("offset", offset.toString())
                .appendQueryParameter("limit", limit.toString())
        // use closes the reader, and the return inside the lambda exits searchSegments directly.
        return Httpx.get(queryUriBuilder.build().toString()).charStream().use { reader ->
            val parser = Xml.newPullParser().also {it.setInput(reader)}
            return SegmentParser.readSearchResults(parser)
        }
    }
    // endregion

    // region Utilities
    @Throws(RbmRequestErrorException::class, IOException::class)
    private fun throwRbmRequestErrorException(response: Response): Nothing {
        // The 400 body is expected to hold an Errors document, which is wrapped into the thrown
        // exception.
        val body: ResponseBody? = response.body
        val content: String? = body!!.string()
        val errors = SerDes.XML.get().deserialize(content, Errors::class.java)
        throw RbmRequestErrorException(errors)
    }

    @Throws(AuthenticationException::class)
    private fun check(credentials: Credentials?) {
        if (credentials == null) {
            throw AuthenticationException("RBM API client is not logged-in")
        }
    }

    /**
     * Any deserialization exception is logged and swallowed, so getUser can fall back to a locally
     * built user.
     */
    private fun parseUser(string: String): User? {
        var result: User? = null
        try {
            result = SerDes.XML.get().deserialize(string, User::class.java)
        } catch (e: Exception) {
            Log.w(TAG, "UserInfo. Parser error.", e)
        }
        return result
    }
    // endregion
}
