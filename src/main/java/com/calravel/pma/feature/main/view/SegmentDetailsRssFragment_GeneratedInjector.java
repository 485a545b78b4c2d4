/*
 * An interface whose one method injects dependencies into a SegmentDetailsRssFragment.
 */
package com.calravel.pma.feature.main.view;

public interface SegmentDetailsRssFragment_GeneratedInjector {
  void injectSegmentDetailsRssFragment(SegmentDetailsRssFragment segmentDetailsRssFragment);
}
