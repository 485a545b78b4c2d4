/*
 * A Dagger factory for SelectedChannelIdMem, which has no dependencies. create returns one shared
 * factory held in a lazily loaded holder class, while get() still builds a new
 * SelectedChannelIdMem on every call.
 */
package com.calravel.pma.feature.main.data;

import dagger.internal.Factory;

public final class SelectedChannelIdMem_Factory implements Factory<SelectedChannelIdMem> {
  @Override
  public SelectedChannelIdMem get() {
    return newInstance();
  }

  public static SelectedChannelIdMem_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SelectedChannelIdMem newInstance() {
    return new SelectedChannelIdMem();
  }

  private static final class InstanceHolder {
    private static final SelectedChannelIdMem_Factory INSTANCE = new SelectedChannelIdMem_Factory();
  }
}
