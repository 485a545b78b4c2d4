/*
 * An interface whose one method injects dependencies into a SegmentDetailsActivity.
 */
package com.calravel.pma.feature.main.view;

public interface SegmentDetailsActivity_GeneratedInjector {
  void injectSegmentDetailsActivity(SegmentDetailsActivity segmentDetailsActivity);
}
