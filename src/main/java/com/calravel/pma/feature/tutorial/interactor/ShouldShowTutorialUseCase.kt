/*
 * Decides whether to show the tutorial. The showTutorial flag must be on, and then either this is
 * the first start or the update version matches and has not been shown yet.
 */
package com.calravel.pma.feature.tutorial.interactor

import com.calravel.App
import com.calravel.R

internal object ShouldShowTutorialUseCase {

    operator fun invoke(): Boolean {
        val context = App.ctx()!!
        val resources = context.resources
        val showTutorial = resources.getBoolean(R.bool.showTutorial)
        val showOnUpdate: String = resources.getString(R.string.showTutorialOnUpdate)

        val settings = App.getSettings()
        val firstStart = settings.isFirstStart
        val shownForAppVersion = settings.tutorialShownForAppVersion.get()

        // && binds tighter than ||, so with the flag on, not first start, resource "4.6.10" and
        // stored "4.6.10", the result is false.
        return showTutorial && (firstStart || showOnUpdate == "4.6.10" && showOnUpdate != shownForAppVersion)
    }
}
