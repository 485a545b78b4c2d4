/*
 * Function that unwraps the Bundle held by a ShowActivity.MetricsBundle.
 */
package com.calravel.pma.feature.pbs.mm.ui

import android.os.Bundle

internal val metricsBundleBundleGetter: (ShowActivity.MetricsBundle) -> Bundle = {bundle ->
     bundle.bundle
}
