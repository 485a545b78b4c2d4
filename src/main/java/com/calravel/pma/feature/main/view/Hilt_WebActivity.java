/*
 * Base class that injects WebActivity once. The constructor registers a listener whose
 * onContextAvailable calls inject(). inject() resolves this activity's component through
 * GeneratedComponentManagerHolder and calls injectWebActivity with the activity itself.
 */
package com.calravel.pma.feature.main.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.calravel.app.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_WebActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_WebActivity() {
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
    // Later calls stop here, so the injection runs at most once for each instance.
    if (injected) {
      return;
    }
    injected = true;
    ((WebActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectWebActivity((WebActivity) UnsafeCasts.<Object>unsafeCast(this));
  }
}
