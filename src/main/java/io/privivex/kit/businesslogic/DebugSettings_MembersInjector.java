package io.privivex.kit.businesslogic;

import dagger.MembersInjector;

import io.privivex.sdk.PriviVex;

import javax.inject.Provider;

/**
 * Fills the priviVex field of an already constructed DebugSettings from the provider.
 */
public final class DebugSettings_MembersInjector implements MembersInjector<DebugSettings> {
  private final Provider<PriviVex> priviVexProvider;

  public DebugSettings_MembersInjector(Provider<PriviVex> priviVexProvider) {
    // This check runs only when assertions are enabled. Otherwise a null provider fails later in
    // injectMembers.
    assert priviVexProvider != null;
    this.priviVexProvider = priviVexProvider;
  }

  @Override
  public void injectMembers(DebugSettings instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on each injection. Whether the same PriviVex comes back depends on how the
    // provider is scoped.
    instance.priviVex = priviVexProvider.get();
  }

  public static MembersInjector<DebugSettings> create(Provider<PriviVex> priviVexProvider) {
    return new DebugSettings_MembersInjector(priviVexProvider);
  }
}
