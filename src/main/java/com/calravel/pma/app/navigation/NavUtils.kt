package com.calravel.pma.app.navigation

import com.google.common.base.CharMatcher

internal val schemeDelimiters = CharMatcher.anyOf(":/")
