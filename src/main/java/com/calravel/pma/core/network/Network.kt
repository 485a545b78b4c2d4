package com.calravel.pma.core.network

import com.calravel.commons.connection.http.Httpx
import java.io.IOException

/**
 * Plain HTTP requests through the app's HTTP client.
 */
class Network {

    /** The body of the response to a GET of the URL; IOException when the request fails. */
    @Throws(IOException::class)
    fun call(url: String): String = Httpx.getString(url)
}
