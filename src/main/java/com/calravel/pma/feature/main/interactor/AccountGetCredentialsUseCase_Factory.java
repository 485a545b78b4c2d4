/*
 * Creates AccountGetCredentialsUseCase objects for Dagger: get() takes the current Model from its
 * provider and passes it to newInstance, which calls the constructor.
 */
package com.calravel.pma.feature.main.interactor;

import com.calravel.model.Model;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AccountGetCredentialsUseCase_Factory implements Factory<AccountGetCredentialsUseCase> {
    private final Provider<Model> modelProvider;

    public AccountGetCredentialsUseCase_Factory(Provider<Model> modelProvider) {
        this.modelProvider = modelProvider;
    }

    @Override
    public AccountGetCredentialsUseCase get() {
        // Builds a new use case on each call, with no caching.
        return newInstance(modelProvider.get());
    }

    public static AccountGetCredentialsUseCase_Factory create(Provider<Model> modelProvider) {
        return new AccountGetCredentialsUseCase_Factory(modelProvider);
    }

    public static AccountGetCredentialsUseCase newInstance(Model model) {
        return new AccountGetCredentialsUseCase(model);
    }
}
