/*
 * Builds AccountDeletionManagerImpl objects for Dagger from five providers: the model, remote file
 * storage, settings, the RBM API and an Android Context. The instance method get() draws one value
 * from each provider and passes them on through the static newInstance, which calls the
 * constructor. create() only wraps the providers in a factory, and newInstance can also be called
 * directly when the five values are already at hand.
 */
package com.calravel.pma.feature.main.gateway;

import android.content.Context;

import com.calravel.configuration.SettingsProvider;
import com.calravel.model.Model;
import com.calravel.rbm.RbmApi;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AccountDeletionManagerImpl_Factory implements Factory<AccountDeletionManagerImpl> {
    private final Provider<Model> modelProvider;

    private final Provider<RemoteFileStorage> uploaderProvider;

    private final Provider<SettingsProvider> settingsProvider;

    private final Provider<RbmApi> rbmApiProvider;

    private final Provider<Context> contextProvider;

    // Only stores the providers; none of them is queried until get() runs.
    public AccountDeletionManagerImpl_Factory(Provider<Model> modelProvider,
                                              Provider<RemoteFileStorage> uploaderProvider,
                                              Provider<SettingsProvider> settingsProvider,
                                              Provider<RbmApi> rbmApiProvider, Provider<Context> contextProvider) {
        this.modelProvider = modelProvider;
        this.uploaderProvider = uploaderProvider;
        this.settingsProvider = settingsProvider;
        this.rbmApiProvider = rbmApiProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public AccountDeletionManagerImpl get() {
        // Each call asks every provider once, in the constructor's parameter order, so every call
        // yields a new manager built from whatever the providers return at that moment.
        return newInstance(modelProvider.get(), uploaderProvider.get(), settingsProvider.get(), rbmApiProvider.get(), contextProvider.get());
    }

    public static AccountDeletionManagerImpl_Factory create(Provider<Model> modelProvider,
                                                            Provider<RemoteFileStorage> uploaderProvider,
                                                            Provider<SettingsProvider> settingsProvider,
                                                            Provider<RbmApi> rbmApiProvider,
                                                            Provider<Context> contextProvider) {
        return new AccountDeletionManagerImpl_Factory(modelProvider, uploaderProvider, settingsProvider, rbmApiProvider, contextProvider);
    }

    // The argument order must match the AccountDeletionManagerImpl constructor, because values are
    // passed positionally.
    public static AccountDeletionManagerImpl newInstance(Model model, RemoteFileStorage uploader,
                                                         SettingsProvider settingsProvider, RbmApi rbmApi,
                                                         Context context) {
        return new AccountDeletionManagerImpl(model, uploader, settingsProvider, rbmApi, context);
    }
}
