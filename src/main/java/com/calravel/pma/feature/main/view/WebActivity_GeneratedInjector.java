package com.calravel.pma.feature.main.view;

/**
 * Entry point that lets Dagger inject the members of a WebActivity.
 */
public interface WebActivity_GeneratedInjector {
  /**
   * Injects WebActivity {@link WebActivity}
   */
  void injectWebActivity(WebActivity webActivity);
}
