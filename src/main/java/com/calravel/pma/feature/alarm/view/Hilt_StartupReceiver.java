/*
 * Injects StartupReceiver's fields the first time a broadcast arrives, using the component reached
 * through the receiving context.
 */
package com.calravel.pma.feature.alarm.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_StartupReceiver extends BroadcastReceiver {
  /**
   * Volatile so the unlocked check sees a write that another thread made under the lock.
   */
  private volatile boolean injected = false;

  private final Object injectedLock = new Object();

  @CallSuper
  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
  }

  protected void inject(Context context) {
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          ((StartupReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectStartupReceiver(UnsafeCasts.<StartupReceiver>unsafeCast(this));
          // Set only after the injector returns, so a failed injection leaves it false and the
          // next broadcast tries again.
          injected = true;
        }
      }
    }
  }
}
