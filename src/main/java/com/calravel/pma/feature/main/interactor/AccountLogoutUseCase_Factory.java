/*
 * Creates AccountLogoutUseCase objects for Dagger; get() reads the Model provider and passes the
 * result to newInstance, which runs the constructor. No instance is kept between calls.
 */
package com.calravel.pma.feature.main.interactor;

import com.calravel.model.Model;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AccountLogoutUseCase_Factory implements Factory<AccountLogoutUseCase> {
    private final Provider<Model> modelProvider;

    public AccountLogoutUseCase_Factory(Provider<Model> modelProvider) {
        this.modelProvider = modelProvider;
    }

    @Override
    public AccountLogoutUseCase get() {
        return newInstance(modelProvider.get());
    }

    public static AccountLogoutUseCase_Factory create(Provider<Model> modelProvider) {
        return new AccountLogoutUseCase_Factory(modelProvider);
    }

    public static AccountLogoutUseCase newInstance(Model model) {
        return new AccountLogoutUseCase(model);
    }
}
