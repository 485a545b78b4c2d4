/*
 * Dagger module whose only content is the included FeatureModule bindings.
 */
package com.calravel.pma.feature.messaging.assembly;

import dagger.Module;

@Module(
    includes = FeatureModule.class
)
public final class HiltWrapper_FeatureModule {
}
