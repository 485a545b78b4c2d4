/*
 * Wraps an array of strings as a key whose equality and hash code follow the array contents, so
 * two keys built from the same strings in the same order match.
 */
package com.calravel.pma.feature.nowplaying.data.artwork

class CacheKey(args: Array<String>) {
    val args: Array<String>

    override fun equals(other: Any?): Boolean {
        return this === other || other is CacheKey && args.contentEquals(other.args)
    }

    override fun hashCode(): Int {
        return args.contentHashCode()
    }

    companion object {
        @JvmStatic
        fun from(vararg args: String): CacheKey {
            return CacheKey(arrayOf(*args))
        }
    }

    init {
        this.args = args
    }
}
