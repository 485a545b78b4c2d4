/*
 * Fills the injected field of a ForegroundService from a Provider. injectMembers delegates to the
 * static setter, which can also be called directly when an instance is already at hand.
 */
package com.calravel.pma;

import com.calravel.pma.feature.player.view.PmaMediaNotificationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForegroundService_MembersInjector implements MembersInjector<ForegroundService> {
    private final Provider<PmaMediaNotificationManager> pmaMediaNotificationManagerProvider;

    public ForegroundService_MembersInjector(
            Provider<PmaMediaNotificationManager> pmaMediaNotificationManagerProvider) {
        this.pmaMediaNotificationManagerProvider = pmaMediaNotificationManagerProvider;
    }

    public static MembersInjector<ForegroundService> create(
            Provider<PmaMediaNotificationManager> pmaMediaNotificationManagerProvider) {
        return new ForegroundService_MembersInjector(pmaMediaNotificationManagerProvider);
    }

    @Override
    public void injectMembers(ForegroundService instance) {
        // get is called on every injection, so whether the instance is shared is decided by the
        // provider's binding, not here.
        injectPmaMediaNotificationManager(instance, pmaMediaNotificationManagerProvider.get());
    }

    public static void injectPmaMediaNotificationManager(ForegroundService instance,
                                                         PmaMediaNotificationManager pmaMediaNotificationManager) {
        // Direct field assignment works because the field is package-private and this class sits
        // in the same package.
        instance.pmaMediaNotificationManager = pmaMediaNotificationManager;
    }
}
