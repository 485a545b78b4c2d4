/*
 * Creates AccountDeleteUseCase objects for Dagger from one AccountDeletionManager provider; get()
 * pulls the manager and passes it to newInstance, which calls the constructor.
 */
package com.calravel.pma.feature.main.interactor;

import com.calravel.pma.feature.main.enitity.AccountDeletionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AccountDeleteUseCase_Factory implements Factory<AccountDeleteUseCase> {
    private final Provider<AccountDeletionManager> accountDeletionManagerProvider;

    public AccountDeleteUseCase_Factory(
            Provider<AccountDeletionManager> accountDeletionManagerProvider) {
        this.accountDeletionManagerProvider = accountDeletionManagerProvider;
    }

    @Override
    public AccountDeleteUseCase get() {
        // No instance is cached here, so each call yields a new use case.
        return newInstance(accountDeletionManagerProvider.get());
    }

    public static AccountDeleteUseCase_Factory create(
            Provider<AccountDeletionManager> accountDeletionManagerProvider) {
        return new AccountDeleteUseCase_Factory(accountDeletionManagerProvider);
    }

    public static AccountDeleteUseCase newInstance(AccountDeletionManager accountDeletionManager) {
        return new AccountDeleteUseCase(accountDeletionManager);
    }
}
