/*
 * Carries the two MediaRecorder error codes in an unchecked exception.
 */
package com.calravel.pma.feature.messagerecording.data

class RecorderException internal constructor(what: Int, extra: Int)
    : RuntimeException("MediaRecorder error: what=$what, extra=$extra")
