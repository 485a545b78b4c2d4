/*
 * Dagger factory that shares one factory instance, while get builds a new use case on each call
 * and leaves singleton scoping to the caller.
 */
package com.calravel.pma.feature.underwriting.interactor;

import dagger.internal.Factory;

public final class SendAnalyticOnPrerollUseCase_Factory implements Factory<SendAnalyticOnPrerollUseCase> {
  @Override
  public SendAnalyticOnPrerollUseCase get() {
    return newInstance();
  }

  public static SendAnalyticOnPrerollUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SendAnalyticOnPrerollUseCase newInstance() {
    return new SendAnalyticOnPrerollUseCase();
  }

  /**
   * The holder class creates INSTANCE on first use of create.
   */
  private static final class InstanceHolder {
    private static final SendAnalyticOnPrerollUseCase_Factory INSTANCE = new SendAnalyticOnPrerollUseCase_Factory();
  }
}
