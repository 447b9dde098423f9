/*
 * Adapts ApplicationDIModule.androidScheduler() to a Factory and calls it on every get().
 */
package com.solvovia.lover.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import rx.Scheduler;

public final class ApplicationDIModule_AndroidSchedulerFactory implements Factory<Scheduler> {
  private final ApplicationDIModule module;

  public ApplicationDIModule_AndroidSchedulerFactory(ApplicationDIModule module) {  
    assert module != null;
    this.module = module;
  }

  
  @Override
  public Scheduler get() {    
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        module.androidScheduler(), "Cannot return null from a non-@Nullable @Provides method");  }

  public static Factory<Scheduler> create(ApplicationDIModule module) {      return new ApplicationDIModule_AndroidSchedulerFactory(module);  }
}
