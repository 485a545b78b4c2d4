/*
 * Declares the hook that injects dependencies into an AccountSettingsFragment.
 */
package com.calravel.pma.feature.main.view;

public interface AccountSettingsFragment_GeneratedInjector {
  void injectAccountSettingsFragment(AccountSettingsFragment accountSettingsFragment);
}
