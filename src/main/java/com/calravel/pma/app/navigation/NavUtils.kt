package com.calravel.pma.app.navigation

import com.google.common.base.CharMatcher
import com.calravel.model.Model
import com.calravel.rbm.data.Station
import java.util.Optional

internal val schemeDelimiters = CharMatcher.anyOf(":/")

object NavUtils {

    private val scheme = Regex("^[a-zA-Z][a-zA-Z0-9+.-]*:")

    /**
     * The address as a browser or web view can open it: without surrounding blanks, and with `http://`
     * in front when it names no scheme (delimiters typed before the host, as in `//host` or `://host`, go);
     * empty for no address.
     */
    @JvmStatic
    fun fixUrl(url: String?): Optional<String> {
        val trimmed = url?.trim()
        if (trimmed.isNullOrEmpty()) return Optional.empty()
        if (scheme.containsMatchIn(trimmed)) return Optional.of(trimmed)
        val host = schemeDelimiters.trimLeadingFrom(trimmed)
        return if (host.isEmpty()) Optional.empty() else Optional.of("http://$host")
    }

    /**
     * A property of the station selected on the live screen, or of the main station when the selected one
     * has none (or no station is selected).
     */
    @JvmStatic
    fun getCurrentOrMainStationProp(model: Model, prop: (Station) -> String?): String? {
        val selected = model.liveSelectedStation?.let(prop)
        // An empty string from the selected station counts as missing, while the main station's
        // value is returned as is, even when empty or null.
        if (!selected.isNullOrEmpty()) return selected
        return model.primaryStation?.let(prop)
    }
}
