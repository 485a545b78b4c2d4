/*
 * Declares the single method through which ExperimentalFragment receives its injected members.
 */
package com.calravel.pma.feature.player.view;

public interface ExperimentalFragment_GeneratedInjector {
  void injectExperimentalFragment(ExperimentalFragment experimentalFragment);
}
