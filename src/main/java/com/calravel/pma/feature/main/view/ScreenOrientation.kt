package com.calravel.pma.feature.main.view

/** The orientation of the screen, as `Context.screenOrientation` reads it from the configuration. */
enum class ScreenOrientation {
    PORTRAIT,
    LANDSCAPE
}
