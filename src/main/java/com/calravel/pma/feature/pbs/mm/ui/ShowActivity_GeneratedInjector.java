/*
 * Declares how the component injects fields into a ShowActivity.
 */
package com.calravel.pma.feature.pbs.mm.ui;

public interface ShowActivity_GeneratedInjector {
  void injectShowActivity(ShowActivity showActivity);
}
