package com.calravel.pma.feature.registration.entity

import kotlin.text.Regex

//
// Email address pattern. It only considers addresses in the US-ASCII charset and does not
// include comments.
//
// SAFETY WARNING: There are parts of the pattern that may lead to catastrophic backtracking.
// Hence the length of the local and domain parts of the address is restricted by lookaheads.
//
private const val ATOM = "[!\\x23-\\x27*+\\x2D\\x2F\\d=?\\x5E-\\x7E]+"
private const val DOT_STRING = "$ATOM(?:\\.$ATOM)*"
/**
 * Any character may appear after a backslash, including a quote or another backslash.
 */
private const val QUOTED_STRING = "\"(?:[^\"\\\\]|\\\\.)+\""
/**
 * Always used inside a capturing group, so the alternation stays scoped.
 */
private const val LOCAL_PART = "$DOT_STRING|$QUOTED_STRING"


private const val IPV4 = "\\[\\d{1,3}(?:\\.\\d{1,3}){3}]"
/**
 * Needs exactly eight colon-led groups of up to four hex digits; groups may be empty, as in
 * "[ipv6:::::::1]".
 */
private const val IPV6 = "\\[ipv6(?::[\\da-f]{0,4}){8}]"


/**
 * Labels allow inner hyphens only; the last label must contain a letter, so all-digit endings
 * fail.
 */
private const val DOMAIN = "(?:[a-z\\d]+(?:-[a-z\\d]+)*\\.)*[\\d]*[a-z][a-z\\d]*"
private const val DOMAIN_PART = "$DOMAIN|$IPV4|$IPV6"

/**
 * x ignores whitespace and # comments in the pattern; i makes letter classes and "ipv6"
 * case-insensitive.
 */
private val EMAIL_MATCHER = Regex("""(?ix)                      # Flags: extended syntax
        ^                                # LINE BEGIN
        (?=.{1,64}@)                     # Assert local part (to last `@`) size in 1..64
        ($LOCAL_PART)                    # Match it 
        @                                # `@`
        (?=.{2,255}$)                    # Assert domain part (to LINE END) size in 2..255
        ($DOMAIN_PART)                   # Match it
        $                                # LINE END
    """)

/**
 * Surrounding whitespace is ignored; matches() requires the whole trimmed string to fit.
 */
fun isEmailAddressValid(email: String) = EMAIL_MATCHER.matches(email.trim())
