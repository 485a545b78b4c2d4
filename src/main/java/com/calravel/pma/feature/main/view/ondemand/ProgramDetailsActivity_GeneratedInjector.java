/*
 * Declares the call that injects a ProgramDetailsActivity's dependencies.
 */
package com.calravel.pma.feature.main.view.ondemand;

public interface ProgramDetailsActivity_GeneratedInjector {
  void injectProgramDetailsActivity(ProgramDetailsActivity programDetailsActivity);
}
