/*
 * Factory for the three kinds of NavigationRequest used by the menu: a fragment class with
 * optional arguments, a ready Intent, and a supplier that produces a request later. Each kind
 * keeps its value in a final field behind a getter, so a navigator can tell the kinds apart by
 * class and read what it needs.
 */
package com.calravel.pma.app.navigation;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.function.Supplier;

public class NavigationRequests {
    protected NavigationRequests() {
    }

    public static NavigationRequest fragment(Class<? extends Fragment> fragmentClass, Bundle args) {
        return new ByFragmentClass(fragmentClass, args);
    }

    /**
     * Leaves the arguments null rather than an empty Bundle.
     */
    public static NavigationRequest fragment(Class<? extends Fragment> fragmentClass) {
        return new ByFragmentClass(fragmentClass, null);
    }

    public static NavigationRequest intent(Intent intent) {
        return new ByIntent(intent);
    }

    public static NavigationRequest defer(Supplier<NavigationRequest> supplier) {
        return new Deferred(supplier);
    }

    public static final class ByFragmentClass implements NavigationRequest {
        private final Class<? extends Fragment> fragmentClass;
        private final Bundle args;

        ByFragmentClass(Class<? extends Fragment> fragmentClass, Bundle args) {
            this.fragmentClass = fragmentClass;
            this.args = args;
        }

        public Class<? extends Fragment> getFragmentClass() {
            return fragmentClass;
        }

        public Bundle getArgs() {
            return args;
        }
    }

    public static final class ByIntent implements NavigationRequest {
        private final Intent intent;

        ByIntent(Intent intent) {
            this.intent = intent;
        }

        public Intent getIntent() {
            return intent;
        }
    }

    /**
     * Holds the supplier without calling it; whoever handles this request decides when to call it,
     * and the supplied request may be null.
     */
    public static final class Deferred implements NavigationRequest {
        private final Supplier<NavigationRequest> supplier;

        Deferred(Supplier<NavigationRequest> supplier) {
            this.supplier = supplier;
        }

        public Supplier<NavigationRequest> getSupplier() {
            return supplier;
        }
    }
}
