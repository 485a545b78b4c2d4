/*
 * Builds a Dynamic proxy, passing null when GoogleServices reports unavailable, so every event is
 * dropped.
 */
package com.calravel.pra.metrics.google;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.calravel.messaging.GoogleServices;

public class FirebaseAnalyticsProvider implements Analytics.Provider {

	@Override
	public Analytics get() {
		FirebaseAnalytics fba = GoogleServices.isAvailable() ? GoogleServices.analytic() : null;
		return new Dynamic(fba).get();
	}
}
