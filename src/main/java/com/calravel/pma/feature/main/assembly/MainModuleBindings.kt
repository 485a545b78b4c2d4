/*
 * Binds concrete implementations to the interfaces the rest of the app injects, each as a
 * singleton. Dagger must be able to build each implementation itself. The
 * GoogleCloudFileStorage.Config binding is what MainModule.remoteFileStorage receives, although
 * that config is used only when Firebase is initialized. MainModule lists this module in its
 * includes, so these bindings come with it.
 */
package com.calravel.pma.feature.main.assembly

import com.calravel.pma.feature.main.data.AccountDeletionGoogleCloudFileStorageConfig
import com.calravel.pma.feature.main.data.ConfigurationProvider
import com.calravel.pma.feature.main.data.GoogleCloudFileStorage
import com.calravel.pma.feature.main.data.SelectedChannelIdMem
import com.calravel.pma.feature.main.enitity.AccountDeletionManager
import com.calravel.pma.feature.main.gateway.AccountDeletionManagerImpl
import com.calravel.pma.feature.main.interactor.ConfigurationRepo
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
interface MainModuleBindings {
    @Binds
    @Singleton
    fun selectedChannelIdRepo(impl: SelectedChannelIdMem): SelectedChannelIdRepo

    @Binds
    @Singleton
    fun accountDeletionManager(impl: AccountDeletionManagerImpl): AccountDeletionManager

    /**
     * This binding supplies the account-deletion configuration wherever a
     * GoogleCloudFileStorage.Config is requested.
     */
    @Binds
    @Singleton
    fun googleCloudFileStorageConfig(impl: AccountDeletionGoogleCloudFileStorageConfig): GoogleCloudFileStorage.Config

    @Binds
    @Singleton
    fun configurationRepo(impl: ConfigurationProvider): ConfigurationRepo
}
