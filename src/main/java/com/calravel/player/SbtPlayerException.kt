/*
 * Exception for player failures that also carries a details value, which defaults to the cause.
 */
package com.calravel.player

class SbtPlayerException @JvmOverloads constructor(
    message: String? = null,
    cause: Throwable? = null,
    val details: Any? = cause,
) : Exception(message, cause) {

    /**
     * Wraps a throwable with no message, keeping it as both the cause and the details.
     */
    constructor(e: Throwable) : this(null, e, e)

    companion object {
        private const val serialVersionUID = 198160962969814866L
    }
}
