package com.calravel;

public interface App_GeneratedInjector {
  /**
   * Injects App {@link App}
   */
  void injectApp(App app);
}
