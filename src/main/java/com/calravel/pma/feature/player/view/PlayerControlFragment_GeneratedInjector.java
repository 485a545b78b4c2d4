/*
 * Declares the single method through which PlayerControlFragment receives its injected members.
 */
package com.calravel.pma.feature.player.view;

public interface PlayerControlFragment_GeneratedInjector {
  void injectPlayerControlFragment(PlayerControlFragment playerControlFragment);
}
