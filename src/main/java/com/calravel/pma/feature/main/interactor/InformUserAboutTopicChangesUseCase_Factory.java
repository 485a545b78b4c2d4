/*
 * Builds InformUserAboutTopicChangesUseCase objects for Dagger from a CloudMessaging provider and
 * a SettingsProvider provider. get() reads both providers and passes the values to newInstance,
 * which calls the constructor. create() wraps the two providers in a factory, and newInstance can
 * be used directly when both values are already at hand.
 */
package com.calravel.pma.feature.main.interactor;

import com.calravel.configuration.SettingsProvider;
import com.calravel.messaging.CloudMessaging;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class InformUserAboutTopicChangesUseCase_Factory implements Factory<InformUserAboutTopicChangesUseCase> {
    private final Provider<CloudMessaging> cloudMessagingProvider;

    private final Provider<SettingsProvider> settingsProvider;

    public InformUserAboutTopicChangesUseCase_Factory(Provider<CloudMessaging> cloudMessagingProvider,
                                                      Provider<SettingsProvider> settingsProvider) {
        this.cloudMessagingProvider = cloudMessagingProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public InformUserAboutTopicChangesUseCase get() {
        // Both providers are queried on every call, the cloud messaging one first, so each call
        // yields a new use case.
        return newInstance(cloudMessagingProvider.get(), settingsProvider.get());
    }

    public static InformUserAboutTopicChangesUseCase_Factory create(
            Provider<CloudMessaging> cloudMessagingProvider,
            Provider<SettingsProvider> settingsProvider) {
        return new InformUserAboutTopicChangesUseCase_Factory(cloudMessagingProvider, settingsProvider);
    }

    // The arguments follow the constructor's order; the constructor marks both of them @NonNull.
    public static InformUserAboutTopicChangesUseCase newInstance(CloudMessaging cloudMessaging,
                                                                 SettingsProvider settingsProvider) {
        return new InformUserAboutTopicChangesUseCase(cloudMessaging, settingsProvider);
    }
}
