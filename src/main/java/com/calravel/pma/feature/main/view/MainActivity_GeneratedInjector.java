/*
 * Declares one method taking the MainActivity whose dependencies are to be injected.
 */
package com.calravel.pma.feature.main.view;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity arg0);
}
