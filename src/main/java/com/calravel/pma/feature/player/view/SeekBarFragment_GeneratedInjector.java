/*
 * Declares the single method through which SeekBarFragment receives its injected members.
 */
package com.calravel.pma.feature.player.view;

public interface SeekBarFragment_GeneratedInjector {
  void injectSeekBarFragment(SeekBarFragment seekBarFragment);
}
