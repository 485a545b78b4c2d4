/*
 * Switches an activity's window into immersive fullscreen and back by swapping the decor view's
 * system UI visibility flags. enter saves the current flags before applying the fullscreen set.
 * exit restores whatever flags were saved last.
 */
package com.calravel.pma.common.fullscreen.view

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

/**
 * Usage:
 * ```
 * controller = FullscreenController(this)
 * controller.enter()
 * controller.exit()
 * ```
 */
class FullscreenController(val activity: Activity) {
    /**
     * The cast requires the window's decor view to be a FrameLayout.
     */
    private val decorView: FrameLayout = activity.window.decorView as FrameLayout
    /**
     * It is initialised from the current flags, so calling exit without a prior enter restores the
     * state from construction time.
     */
    private var originalSystemUiVisibility: Int = decorView.systemUiVisibility

    fun enter() {
        this.originalSystemUiVisibility = decorView.systemUiVisibility
        decorView.systemUiVisibility = enterSystemUiVisibilityFlag
    }

    fun exit() {
        decorView.systemUiVisibility = originalSystemUiVisibility
    }

    /**
     * A getter, so the combined flag set is computed again on each enter.
     */
    private val enterSystemUiVisibilityFlag: Int get() =

        (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_IMMERSIVE
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN)
}
