/*
 * Looks up a user's active membership by email over HTTP with basic credentials and turns the JSON
 * reply into a MembershipInfo. check drives the flow: performRequest builds the station-scoped URL
 * and returns the body text, and parse reads the first membership object or gives null when the
 * reply reports errors. For one fixed guest address, a generated active membership replaces
 * whatever was parsed.
 */
package com.calravel.pma.feature.pbs.passport.data

import android.util.Log

import com.calravel.commons.connection.http.Httpx
import com.calravel.commons.lang.LangUtils
import com.calravel.pma.feature.pbs.passport.entity.MembershipInfo

import java.io.IOException
import java.net.URLEncoder
import java.time.ZonedDateTime

import org.json.JSONException
import org.json.JSONObject

class MvaultImpl(
    private val mvaultStationId: String,
    private val mvaultApiKay: String,
    private val mvaultApiSecret: String
) {
    companion object{
        const val TAG = "Mvault"
        /**
         * The first %s takes the station id, the second the URL-encoded email.
         */
        const val TPL_API_CALL = "https://mvault.services.pbs.org/api/%s/memberships/filter/active?email=%s"
        private const val GUEST_TEST_ACCOUNT = "guest.account@mail.example"

        @JvmStatic
        fun String.isGuestTestAccountMail(): Boolean {
            return equals(GUEST_TEST_ACCOUNT, ignoreCase = true)
        }
    }

    @Throws(IOException::class, JSONException::class)
    public fun check(email: String?): MembershipInfo? {
        // A null email returns null without a request; IOException and JSONException from the
        // request or parsing reach the caller.
        return if (email == null) {
             null
        } else {
            val info = parse(performRequest(email))
            // The guest override wins whether parse found a membership or returned null.
            overrideInfoForGuestAccount(email) ?: info
        }
    }

    // The guest test account always gets a membership that is active right now.
    private fun overrideInfoForGuestAccount(email: String): MembershipInfo? {
        return if( email.isGuestTestAccountMail() ){
            val now : ZonedDateTime = ZonedDateTime.now()
            val in24hours = now.plusDays(1)
            val lastDay = now.minusDays(1)
            // With start one day back and grace one day ahead, hasAccess holds for a full day
            // either side of now, and "On" equals STATUS_ON.
            MembershipInfo("On", lastDay, in24hours, in24hours)
        }else
            null
    }

    @Throws(IOException::class)
    protected fun performRequest(email: String): String {
        // URLEncoder form-encodes the email, so '@' becomes %40 and '+' becomes %2B.
        val url = java.lang.String.format(TPL_API_CALL, mvaultStationId, URLEncoder.encode(email, "UTF-8"))
        return Httpx.request(url)
            .authBasic(mvaultApiKay, mvaultApiSecret)
            .execute()
            .body!!
            .string()
    }

    @Throws(JSONException::class)
    private fun parse(response: String): MembershipInfo? {
        val root = JSONObject(response)
        // An errors value in the reply is logged and treated as no membership.
        val error = LangUtils.optString(root, "errors")
        if (error != null) {
            Log.i(TAG, "Mvault check error: $error")
            return null
        }
        // Only the first entry of objects is read; a missing key or an empty array raises
        // JSONException.
        val firstObject = root.getJSONArray("objects").getJSONObject(0)
        val status = firstObject.getString("status")
        // ZonedDateTime.parse needs ISO-8601 date-time text with an offset; other text throws an
        // unchecked DateTimeParseException.
        val startDate = ZonedDateTime.parse(firstObject.getString("start_date"))
        val gracePeriod = ZonedDateTime.parse(firstObject.getString("grace_period"))
        val expireDate = ZonedDateTime.parse(firstObject.getString("expire_date"))
        return MembershipInfo(status, startDate, gracePeriod, expireDate)
    }

}
