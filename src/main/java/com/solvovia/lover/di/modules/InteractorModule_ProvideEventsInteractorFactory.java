/*
 * Assembles an EventsInteractor from four providers: the SDK, a bus, the messaging service and the
 * event service. It calls InteractorModule.provideEventsInteractor on every get().
 */
package com.solvovia.lover.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.privivex.kit.businesslogic.interactors.EventsInteractor;
import io.privivex.kit.businesslogic.services.EventService;
import io.privivex.kit.businesslogic.services.MessagingService;
import io.privivex.sdk.PriviVex;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class InteractorModule_ProvideEventsInteractorFactory implements Factory<EventsInteractor> {
  private final InteractorModule module;
  private final Provider<PriviVex> priviVexProvider;
  /**
   * Should be the provider for the Internal-qualified bus, to match the module parameter. Its type
   * here is plain EventBus, so the qualifier is not checked at this level.
   */
  private final Provider<EventBus> busProvider;
  private final Provider<MessagingService> serviceProvider;
  private final Provider<EventService> evtProvider;

  public InteractorModule_ProvideEventsInteractorFactory(
      InteractorModule module, 
      Provider<PriviVex> priviVexProvider, 
      Provider<EventBus> busProvider, 
      Provider<MessagingService> serviceProvider, 
      Provider<EventService> evtProvider) {  
    assert module != null;
    this.module = module;
    assert priviVexProvider != null;
    this.priviVexProvider = priviVexProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert evtProvider != null;
    this.evtProvider = evtProvider;
  }

  
  @Override
  public EventsInteractor get() {    
    // On every call, all four providers are asked in argument order: SDK, bus, messaging service,
    // event service. The resulting interactor is not cached here.
    return Preconditions.checkNotNull(
        module.provideEventsInteractor(priviVexProvider.get(), busProvider.get(), serviceProvider.get(), evtProvider.get()), "Cannot return null from a non-@Nullable @Provides method");  }

  /**
   * The four parameters are providers of different types, so passing any two in swapped order
   * would not compile.
   */
  public static Factory<EventsInteractor> create(
        InteractorModule module, 
        Provider<PriviVex> priviVexProvider, 
        Provider<EventBus> busProvider, 
        Provider<MessagingService> serviceProvider, 
        Provider<EventService> evtProvider) {      return new InteractorModule_ProvideEventsInteractorFactory(module, priviVexProvider, busProvider, serviceProvider, evtProvider);  }
}
