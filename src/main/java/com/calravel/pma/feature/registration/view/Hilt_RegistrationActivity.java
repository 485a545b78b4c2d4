/*
 * Base class for RegistrationActivity that triggers field injection once the activity receives its
 * context. The constructor registers a context-available listener that calls inject(). inject()
 * fetches the activity's component as RegistrationActivity_GeneratedInjector and injects into this
 * activity, and the injected flag turns every later call into a no-op.
 */
package com.calravel.pma.feature.registration.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.calravel.app.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_RegistrationActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_RegistrationActivity() {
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
    if (!injected) {
      injected = true;
      ((RegistrationActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectRegistrationActivity(UnsafeCasts.<RegistrationActivity>unsafeCast(this));
    }
  }
}
