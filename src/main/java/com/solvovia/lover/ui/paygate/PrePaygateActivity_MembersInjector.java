/*
 * Sets the payGateService field of PrePaygateActivity from the provider passed to the constructor
 * or to the static create factory, calling get on each injectMembers call. A null activity throws
 * NullPointerException, and the provider null check runs only with assertions enabled.
 */
package com.solvovia.lover.ui.paygate;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrePaygateActivity_MembersInjector
    implements MembersInjector<PrePaygateActivity> {
  private final Provider<PayGateService> payGateServiceProvider;

  public PrePaygateActivity_MembersInjector(
      Provider<PayGateService> payGateServiceProvider) {
    assert payGateServiceProvider != null;
    this.payGateServiceProvider = payGateServiceProvider;
  }

  public static MembersInjector<PrePaygateActivity> create(
      Provider<PayGateService> payGateServiceProvider) {
    return new PrePaygateActivity_MembersInjector(payGateServiceProvider);
  }

  @Override
  public void injectMembers(PrePaygateActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.payGateService = payGateServiceProvider.get();
  }
}
