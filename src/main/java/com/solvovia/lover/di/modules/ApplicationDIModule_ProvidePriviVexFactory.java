/*
 * Exposes providePriviVex, which takes no inputs, as a Factory of PriviVex.
 */
package com.solvovia.lover.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.privivex.sdk.PriviVex;

/**
 * Every get() constructs a new PriviVex; one shared SDK requires a caching wrapper.
 */
public final class ApplicationDIModule_ProvidePriviVexFactory implements Factory<PriviVex> {
  private final ApplicationDIModule module;

  public ApplicationDIModule_ProvidePriviVexFactory(ApplicationDIModule module) {  
    assert module != null;
    this.module = module;
  }

  
  @Override
  public PriviVex get() {    
    // There are no arguments to fetch, so get() is just the module call followed by the null
    // check.
    return Preconditions.checkNotNull(
        module.providePriviVex(), "Cannot return null from a non-@Nullable @Provides method");  }

  public static Factory<PriviVex> create(ApplicationDIModule module) {      return new ApplicationDIModule_ProvidePriviVexFactory(module);  }
}
