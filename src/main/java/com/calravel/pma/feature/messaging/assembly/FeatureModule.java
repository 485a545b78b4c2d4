package com.calravel.pma.feature.messaging.assembly;

import com.calravel.pma.feature.messaging.data.TopicRepoImpl;
import com.calravel.pma.feature.messaging.interactor.TopicRepo;

import dagger.Binds;
import dagger.Module;

/**
 * The push-notification topics feature: its topics come from the app's database.
 */
@Module
interface FeatureModule {
    @Binds
    TopicRepo bindTopicRepo(TopicRepoImpl impl);
}
