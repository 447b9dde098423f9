/*
 * Supplies the Internal-qualified EventBus through the module's provideInternalBus.
 */
package com.solvovia.lover.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.greenrobot.eventbus.EventBus;

public final class ApplicationDIModule_ProvideInternalBusFactory implements Factory<EventBus> {
  private final ApplicationDIModule module;

  public ApplicationDIModule_ProvideInternalBusFactory(ApplicationDIModule module) {  
    assert module != null;
    this.module = module;
  }

  
  @Override
  public EventBus get() {    
    // Every call returns a new EventBus. Without a caching wrapper, two injections would get
    // separate buses that never see each other's events.
    return Preconditions.checkNotNull(
        module.provideInternalBus(), "Cannot return null from a non-@Nullable @Provides method");  }

  public static Factory<EventBus> create(ApplicationDIModule module) {      return new ApplicationDIModule_ProvideInternalBusFactory(module);  }
}
