/*
 * Builds a CodeInteractor for Dagger. Each get() reads one value from each of the three providers
 * and constructs a new interactor, so any sharing comes from the providers' scopes. create is the
 * static entry point that wraps the providers.
 */
package com.solvovia.lover.ui.authorization.code;

import com.solvovia.lover.ui.paygate.PayGateService;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.services.MessagingService;
import io.privivex.sdk.PriviVex;

import javax.inject.Provider;

public final class CodeInteractor_Factory implements Factory<CodeInteractor> {
  private final Provider<PriviVex> priviVexProvider;

  private final Provider<MessagingService> messagingServiceProvider;

  private final Provider<PayGateService> payGateServiceProvider;

  public CodeInteractor_Factory(
      Provider<PriviVex> priviVexProvider,
      Provider<MessagingService> messagingServiceProvider,
      Provider<PayGateService> payGateServiceProvider) {
    // The null checks run only when assertions are enabled.
    assert priviVexProvider != null;
    this.priviVexProvider = priviVexProvider;
    assert messagingServiceProvider != null;
    this.messagingServiceProvider = messagingServiceProvider;
    assert payGateServiceProvider != null;
    this.payGateServiceProvider = payGateServiceProvider;
  }

  @Override
  public CodeInteractor get() {
    // The arguments follow the constructor's order: PriviVex, then MessagingService, then
    // PayGateService.
    return new CodeInteractor(
        priviVexProvider.get(), messagingServiceProvider.get(), payGateServiceProvider.get());
  }

  public static Factory<CodeInteractor> create(
      Provider<PriviVex> priviVexProvider,
      Provider<MessagingService> messagingServiceProvider,
      Provider<PayGateService> payGateServiceProvider) {
    return new CodeInteractor_Factory(priviVexProvider, messagingServiceProvider, payGateServiceProvider);
  }
}
