package com.solvovia.lover.ui.authorization.login_reg_debug;

import com.solvovia.lover.ui.paygate.PayGateService;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.services.MessagingService;
import io.privivex.sdk.PriviVex;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new LoginPassInteractor on every get().
 */
public final class LoginPassInteractor_Factory implements Factory<LoginPassInteractor> {
  private final Provider<PriviVex> priviVexProvider;

  private final Provider<MessagingService> serviceProvider;

  private final Provider<PayGateService> paygateServiceProvider;

  public LoginPassInteractor_Factory(
      Provider<PriviVex> priviVexProvider,
      Provider<MessagingService> serviceProvider,
      Provider<PayGateService> paygateServiceProvider) {
    // These asserts take effect only when JVM assertions are enabled.
    assert priviVexProvider != null;
    this.priviVexProvider = priviVexProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert paygateServiceProvider != null;
    this.paygateServiceProvider = paygateServiceProvider;
  }

  @Override
  public LoginPassInteractor get() {
    // The SDK, messaging service and paygate service come from their providers at each call.
    return new LoginPassInteractor(
        priviVexProvider.get(), serviceProvider.get(), paygateServiceProvider.get());
  }

  public static Factory<LoginPassInteractor> create(
      Provider<PriviVex> priviVexProvider,
      Provider<MessagingService> serviceProvider,
      Provider<PayGateService> paygateServiceProvider) {
    return new LoginPassInteractor_Factory(
        priviVexProvider, serviceProvider, paygateServiceProvider);
  }
}
