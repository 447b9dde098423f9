/*
 * Produces the local Database by passing a Context from contextProvider to the module's
 * provideLocalBase, which builds an ORMLiteBase.
 */
package com.solvovia.lover.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.privivex.kit.businesslogic.database.Database;

import javax.inject.Provider;

public final class ApplicationDIModule_ProvideLocalBaseFactory implements Factory<Database> {
  private final ApplicationDIModule module;
  private final Provider<Context> contextProvider;

  public ApplicationDIModule_ProvideLocalBaseFactory(
      ApplicationDIModule module, 
      Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  
  @Override
  public Database get() {    
    // The Context is fetched on every get(), and every call builds another ORMLiteBase. A null
    // result throws NullPointerException here.
    return Preconditions.checkNotNull(
        module.provideLocalBase(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");  }

  public static Factory<Database> create(
        ApplicationDIModule module, 
        Provider<Context> contextProvider) {      return new ApplicationDIModule_ProvideLocalBaseFactory(module, contextProvider);  }
}
