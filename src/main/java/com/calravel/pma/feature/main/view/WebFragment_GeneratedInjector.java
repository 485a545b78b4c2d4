package com.calravel.pma.feature.main.view;

/**
 * Entry point that lets Dagger inject the members of a WebFragment.
 */
public interface WebFragment_GeneratedInjector {
  /**
   * Injects WebFragment {@link WebFragment}
   */
  void injectWebFragment(WebFragment fragment);
}
