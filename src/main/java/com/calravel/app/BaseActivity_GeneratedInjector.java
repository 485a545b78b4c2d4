package com.calravel.app;

public interface BaseActivity_GeneratedInjector {
  /**
   * Injects BaseActivity {@link BaseActivity}
   */
  void injectBaseActivity(BaseActivity baseActivity);
}
