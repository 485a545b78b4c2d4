/*
 * Function that wraps a Bundle in a new ShowActivity.MetricsBundle.
 */
package com.calravel.pma.feature.pbs.mm.ui

import android.os.Bundle

internal val metricsBundleFactory: (Bundle) -> ShowActivity.MetricsBundle = { bundle ->
    ShowActivity.MetricsBundle(bundle)
}
