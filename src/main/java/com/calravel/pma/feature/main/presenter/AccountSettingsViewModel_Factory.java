/*
 * Builds AccountSettingsViewModel instances for Dagger. It keeps one Provider per use case, and on
 * each get() it pulls a value from each provider and passes the three to the view model's
 * constructor through newInstance(). create() wraps a set of providers in a new factory. If the
 * view model's constructor changes, newInstance() and the argument order in get() must change with
 * it.
 */
package com.calravel.pma.feature.main.presenter;

import com.calravel.pma.feature.main.interactor.AccountDeleteUseCase;
import com.calravel.pma.feature.main.interactor.AccountGetCredentialsUseCase;
import com.calravel.pma.feature.main.interactor.AccountLogoutUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountSettingsViewModel_Factory implements Factory<AccountSettingsViewModel> {
  /**
   * Source of the delete use case. It is queried on every get(), so whether instances are shared
   * depends on how that binding is scoped.
   */
  private final Provider<AccountDeleteUseCase> accountDeleteUseCaseProvider;

  private final Provider<AccountGetCredentialsUseCase> accountGetCredentialsUseCaseProvider;

  private final Provider<AccountLogoutUseCase> accountLogoutUseCaseProvider;

  public AccountSettingsViewModel_Factory(
      Provider<AccountDeleteUseCase> accountDeleteUseCaseProvider,
      Provider<AccountGetCredentialsUseCase> accountGetCredentialsUseCaseProvider,
      Provider<AccountLogoutUseCase> accountLogoutUseCaseProvider) {
    this.accountDeleteUseCaseProvider = accountDeleteUseCaseProvider;
    this.accountGetCredentialsUseCaseProvider = accountGetCredentialsUseCaseProvider;
    this.accountLogoutUseCaseProvider = accountLogoutUseCaseProvider;
  }

  @Override
  public AccountSettingsViewModel get() {
    // Providers are read in constructor order: delete, then credentials, then logout. Swapping two
    // of them would not compile, since their types differ.
    return newInstance(accountDeleteUseCaseProvider.get(), accountGetCredentialsUseCaseProvider.get(), accountLogoutUseCaseProvider.get());
  }

  public static AccountSettingsViewModel_Factory create(
      Provider<AccountDeleteUseCase> accountDeleteUseCaseProvider,
      Provider<AccountGetCredentialsUseCase> accountGetCredentialsUseCaseProvider,
      Provider<AccountLogoutUseCase> accountLogoutUseCaseProvider) {
    // Each call creates a separate factory; no instance is cached, unlike factories without
    // dependencies.
    return new AccountSettingsViewModel_Factory(accountDeleteUseCaseProvider, accountGetCredentialsUseCaseProvider, accountLogoutUseCaseProvider);
  }

  public static AccountSettingsViewModel newInstance(AccountDeleteUseCase accountDeleteUseCase,
      AccountGetCredentialsUseCase accountGetCredentialsUseCase,
      AccountLogoutUseCase accountLogoutUseCase) {
    // Direct constructor call that does not go through the providers, so it can be used with
    // ready-made use cases.
    return new AccountSettingsViewModel(accountDeleteUseCase, accountGetCredentialsUseCase, accountLogoutUseCase);
  }
}
