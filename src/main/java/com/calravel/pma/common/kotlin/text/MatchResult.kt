/*
 * Adds indexing to regex matches by group name, returning null when absent, or by group number.
 */
package com.calravel.pma.common.kotlin.text

import kotlin.text.MatchResult

inline operator fun MatchResult.get (byName: String) : String? = groups[byName]?.value
inline operator fun MatchResult.get(byIndex: Int) : String = groupValues[byIndex]
