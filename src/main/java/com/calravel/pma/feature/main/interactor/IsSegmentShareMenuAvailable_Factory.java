/*
 * Makes IsSegmentShareMenuAvailable objects for Dagger from a Context provider. get() reads the
 * provider and passes the Context to newInstance, which calls the constructor.
 */
package com.calravel.pma.feature.main.interactor;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class IsSegmentShareMenuAvailable_Factory implements Factory<IsSegmentShareMenuAvailable> {
    private final Provider<Context> contextProvider;

    public IsSegmentShareMenuAvailable_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public IsSegmentShareMenuAvailable get() {
        // Each call takes the provider's current Context and builds a new object.
        return newInstance(contextProvider.get());
    }

    public static IsSegmentShareMenuAvailable_Factory create(Provider<Context> contextProvider) {
        return new IsSegmentShareMenuAvailable_Factory(contextProvider);
    }

    public static IsSegmentShareMenuAvailable newInstance(Context context) {
        return new IsSegmentShareMenuAvailable(context);
    }
}
