/*
 * Dagger module for the show screen: it casts the injected Context to ShowActivity, exposes that
 * activity as the View, and builds ShowPresenter around it.
 */
package com.calravel.pma.feature.pbs.mm.assembly

import android.content.Context

import com.calravel.pma.feature.pbs.mm.presenters.ShowPresenter
import com.calravel.pma.feature.pbs.mm.presenters.ShowScreen
import com.calravel.pma.feature.pbs.mm.ui.ShowActivity

import dagger.Module
import dagger.Provides

@Module(includes = [])
class PresentationModule {

    @Provides fun view(activity: ShowActivity): ShowScreen.View =  activity

    @Provides fun presenter(view: ShowScreen.View): ShowScreen.Presenter = ShowPresenter(view)


    @Provides
    fun activity(context: Context): ShowActivity {
        // Throws ClassCastException when the bound Context is not a ShowActivity.
        return context as ShowActivity
    }
}
