/*
 * Dagger factory that exposes ApplicationDIModule.provideContext() as a Provider<Context>; it
 * caches nothing itself.
 */
package com.solvovia.lover.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() returns the application held by the module.
 */
public final class ApplicationDIModule_ProvideContextFactory implements Factory<Context> {
  private final ApplicationDIModule module;

  public ApplicationDIModule_ProvideContextFactory(ApplicationDIModule module) {  
    assert module != null;
    this.module = module;
  }

  
  @Override
  public Context get() {    
    // A null from the module throws NullPointerException with this message instead of being
    // injected.
    return Preconditions.checkNotNull(
        module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");  }

  public static Factory<Context> create(ApplicationDIModule module) {      return new ApplicationDIModule_ProvideContextFactory(module);  }
}
