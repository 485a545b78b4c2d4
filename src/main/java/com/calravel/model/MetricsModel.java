/*
 * Declares the usage-statistics calls the app makes: screen names, opened segments with their
 * source, a notification availability check, and access to the Analytics object.
 */
package com.calravel.model;

import android.content.Context;

import com.calravel.pra.metrics.google.Analytics;
import com.calravel.rbm.data.Segment;

/**
 * Наблюдение статистики использования продукта.
 */
public interface MetricsModel {
    void notificationAvailabilityCheck();

    void setScreenName(Context activity, String screenName);

    Analytics analytics();

    void openSegment(Segment segment, String from);
}
