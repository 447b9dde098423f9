/*
 * Dagger factory that exposes ApplicationDIModule.provideEventBus() as a Provider<EventBus>,
 * keeping no instance of its own.
 */
package com.solvovia.lover.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.greenrobot.eventbus.EventBus;

/**
 * Each get() returns the process-wide default bus, not the "Internal" one.
 */
public final class ApplicationDIModule_ProvideEventBusFactory implements Factory<EventBus> {
  private final ApplicationDIModule module;

  public ApplicationDIModule_ProvideEventBusFactory(ApplicationDIModule module) {  
    assert module != null;
    this.module = module;
  }

  
  @Override
  public EventBus get() {    
    // A null from the module throws NullPointerException with this message rather than reaching an
    // injected field.
    return Preconditions.checkNotNull(
        module.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");  }

  public static Factory<EventBus> create(ApplicationDIModule module) {      return new ApplicationDIModule_ProvideEventBusFactory(module);  }
}
