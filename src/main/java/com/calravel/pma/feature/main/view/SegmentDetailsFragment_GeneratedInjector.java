/*
 * An interface whose one method injects dependencies into a SegmentDetailsFragment.
 */
package com.calravel.pma.feature.main.view;

public interface SegmentDetailsFragment_GeneratedInjector {
  void injectSegmentDetailsFragment(SegmentDetailsFragment segmentDetailsFragment);
}
