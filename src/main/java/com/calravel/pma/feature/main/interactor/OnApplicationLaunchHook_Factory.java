package com.calravel.pma.feature.main.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for OnApplicationLaunchHook. It takes the deletion-check use case through a
 * provider that is resolved on each get().
 */
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class OnApplicationLaunchHook_Factory implements Factory<OnApplicationLaunchHook> {
    private final Provider<AccountCheckDeletionStillProcessingUseCase> accountCheckDeletionStillProcessingProvider;

    public OnApplicationLaunchHook_Factory(
            Provider<AccountCheckDeletionStillProcessingUseCase> accountCheckDeletionStillProcessingProvider) {
        this.accountCheckDeletionStillProcessingProvider = accountCheckDeletionStillProcessingProvider;
    }

    // Every call builds a new hook around whatever use case the provider returns.
    @Override
    public OnApplicationLaunchHook get() {
        return newInstance(accountCheckDeletionStillProcessingProvider.get());
    }

    public static OnApplicationLaunchHook_Factory create(
            Provider<AccountCheckDeletionStillProcessingUseCase> accountCheckDeletionStillProcessingProvider) {
        return new OnApplicationLaunchHook_Factory(accountCheckDeletionStillProcessingProvider);
    }

    public static OnApplicationLaunchHook newInstance(
            AccountCheckDeletionStillProcessingUseCase accountCheckDeletionStillProcessing) {
        return new OnApplicationLaunchHook(accountCheckDeletionStillProcessing);
    }
}
