/*
 * Supplies AccountCheckDeletionStillProcessingUseCase objects for Dagger from a single
 * AccountDeletionManager provider. get() reads the provider and hands the value to newInstance,
 * which runs the use case's constructor.
 */
package com.calravel.pma.feature.main.interactor;

import com.calravel.pma.feature.main.enitity.AccountDeletionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AccountCheckDeletionStillProcessingUseCase_Factory implements Factory<AccountCheckDeletionStillProcessingUseCase> {
    private final Provider<AccountDeletionManager> accountDeletionManagerProvider;

    public AccountCheckDeletionStillProcessingUseCase_Factory(
            Provider<AccountDeletionManager> accountDeletionManagerProvider) {
        this.accountDeletionManagerProvider = accountDeletionManagerProvider;
    }

    @Override
    public AccountCheckDeletionStillProcessingUseCase get() {
        // Each call queries the provider again and builds a separate use case around the result.
        return newInstance(accountDeletionManagerProvider.get());
    }

    public static AccountCheckDeletionStillProcessingUseCase_Factory create(
            Provider<AccountDeletionManager> accountDeletionManagerProvider) {
        return new AccountCheckDeletionStillProcessingUseCase_Factory(accountDeletionManagerProvider);
    }

    public static AccountCheckDeletionStillProcessingUseCase newInstance(
            AccountDeletionManager accountDeletionManager) {
        return new AccountCheckDeletionStillProcessingUseCase(accountDeletionManager);
    }
}
