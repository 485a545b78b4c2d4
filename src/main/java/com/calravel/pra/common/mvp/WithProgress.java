package com.calravel.pra.common.mvp;

/**
 * Interface that denotes general idea of setting approach for showing progress bar
 */
public interface WithProgress {

  /**
   * Implemented by views that can show and hide a progress indicator.
   */
  void hideProgress();
  void showProgress();

}
