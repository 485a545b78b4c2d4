/*
 * Turns a JSON object that maps field names to templates into a MetadataMap. Each non-null
 * template is tokenized. Literal text is copied, and each expression becomes a positional format
 * specifier whose index points into a path list shared by all fields. That list grows as new
 * expressions appear, so a path used by several fields gets one index.
 */
package com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.mapper

import org.json.JSONException
import org.json.JSONObject

object MetadataMapParser {
    @JvmStatic
    @Throws(JSONException::class)
    fun parse(json: String): MetadataMap {
        val parser: MappingTokenizer = MappingSimpleTokenizer()
        val `object` = JSONObject(json)
        val size = `object`.length()
        val paths: MutableList<String> = ArrayList<String>(size)
        val fields: MutableMap<String, String?> = HashMap<String, String?>(size)
        for (field in `object`.keys()) {
            // Fields whose JSON value is null are left out of the map entirely, not stored with a
            // null format.
            if (`object`.isNull(field)) {
                continue
            }
            val input = `object`.getString(field)
            val formatted = evaluateTemplate(input, paths, parser)

            fields[field] = formatted
        }
        return MetadataMap(fields, paths.toTypedArray())
    }

    private fun evaluateTemplate(template: String, paths: MutableList<String>, parser: MappingTokenizer): String {
        val length = template.length
        val sb = StringBuilder(length)

        val tokens = parser.parse(template)

        for (token in tokens) {
            when (token.type) {
                MappingToken.Type.STRING_LITERAL -> {
                    sb.append(token.value)
                }

                MappingToken.Type.TEMPLATE_EXPRESSION -> {
                    // expressions become positional format arguments, 1-based
                    val index = getIndexOrAdd(paths, token.value) + 1
                    // For example, if the first expression seen is "tracks.track.title", it
                    // becomes "%1$s". The same path in a later field gives "%1$s" again, and the
                    // next new path gives "%2$s".
                    sb.append("%").append(index).append("\$s")
                }

                else -> {}
            }
        }
        return sb.toString()
    }

    /**
     * Returns the 0-based position of x, adding it at the end when absent, so existing indices
     * never shift.
     */
    private fun <T> getIndexOrAdd(xs: MutableList<T>, x: T): Int {
        val index = xs.indexOf(x)
        if (index == -1) {
            xs.add(x)
            return xs.lastIndex
        } else {
            return index
        }
    }
}
