/*
 * Dagger component that hands out one lazily created ScheduleManager per component instance. The
 * builder holds no state, so create and builder().build() give the same result. build makes a
 * PbsTvssComponentImpl whose initialize wraps a SwitchingProvider in DoubleCheck, and
 * getScheduleManager reads through that wrapper.
 */
package com.calravel.pma.feature.pbs.tvss.assembly;

import com.calravel.pma.feature.pbs.tvss.ScheduleManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "java:S3740"
})
public final class DaggerPbsTvssComponent {
    private DaggerPbsTvssComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static PbsTvssComponent create() {
        return new Builder().build();
    }

    public static final class Builder {
        private Builder() {
        }

        /**
         * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
         */
        @Deprecated
        public Builder pbsTvssModule(PbsTvssModule pbsTvssModule) {
            Preconditions.checkNotNull(pbsTvssModule);
            return this;
        }

        public PbsTvssComponent build() {
            return new PbsTvssComponentImpl();
        }
    }

    private static final class PbsTvssComponentImpl implements PbsTvssComponent {
        private final PbsTvssComponentImpl pbsTvssComponentImpl = this;
        private Provider<ScheduleManager> provideScheduleManagerProvider;

        private PbsTvssComponentImpl() {
            initialize();
        }

        private void initialize() {
            // DoubleCheck calls the SwitchingProvider only on the first get, thread-safely, and
            // returns that same object on later calls.
            this.provideScheduleManagerProvider = DoubleCheck.provider(new SwitchingProvider<ScheduleManager>(pbsTvssComponentImpl, 0));
        }

        @Override
        public ScheduleManager getScheduleManager() {
            return provideScheduleManagerProvider.get();
        }

        private static final class SwitchingProvider<T> implements Provider<T> {
            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                // The id picks the binding: 0 maps to the module's schedule manager, and any other
                // id fails with an AssertionError.
                switch (id) {
                    case 0:
                        return (T) PbsTvssModule_ProvideScheduleManagerFactory.provideScheduleManager();
                    default:
                        throw new AssertionError(id);
                }
            }

            private final PbsTvssComponentImpl pbsTvssComponentImpl;
            private final int id;
            SwitchingProvider(PbsTvssComponentImpl pbsTvssComponentImpl, int id) {
                this.pbsTvssComponentImpl = pbsTvssComponentImpl;
                this.id = id;
            }
        }
    }
}
