/*
 * Injects the activity's dependencies once its context becomes available. The constructor
 * registers a listener that calls inject, and the injected flag makes any later call do nothing,
 * so injection runs only once per instance.
 */
package com.calravel.pma.feature.pbs.mm.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.calravel.app.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ShowActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_ShowActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    if (injected) {
      return;
    }
    injected = true;
    ((ShowActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectShowActivity((ShowActivity) UnsafeCasts.<Object>unsafeCast(this));
  }
}
