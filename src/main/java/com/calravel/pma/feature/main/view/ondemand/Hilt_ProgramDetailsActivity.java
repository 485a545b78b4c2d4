/*
 * Injects ProgramDetailsActivity's dependencies once. The constructor registers a listener, and
 * that listener calls inject() when the activity's context becomes available. inject() casts the
 * activity to GeneratedComponentManagerHolder, takes its component as a
 * ProgramDetailsActivity_GeneratedInjector and passes the activity to it. The injected flag turns
 * any later call into a no-op.
 */
package com.calravel.pma.feature.main.view.ondemand;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.calravel.app.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ProgramDetailsActivity extends BaseActivity {
  private boolean injected = false;

  public Hilt_ProgramDetailsActivity() {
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
    ((ProgramDetailsActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectProgramDetailsActivity((ProgramDetailsActivity) UnsafeCasts.<Object>unsafeCast(this));
  }
}
