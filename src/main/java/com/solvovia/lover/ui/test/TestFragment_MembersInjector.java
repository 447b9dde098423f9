/*
 * Dagger member injector for TestFragment: it holds one Provider per @Inject field and, in
 * injectMembers, pulls a value from each provider and writes it straight into the fragment's
 * package-visible fields. The create factory and the constructor only store the providers, and
 * nothing is resolved until injection. Each injectMembers call asks the providers again, so
 * whether the instances are new or shared depends on the providers' scopes.
 */
package com.solvovia.lover.ui.test;

import dagger.MembersInjector;

import io.privivex.kit.businesslogic.services.LocationService;
import io.privivex.kit.businesslogic.services.PhotoService;
import io.privivex.kit.businesslogic.services.RequestService;
import io.privivex.sdk.PriviVex;

import javax.inject.Provider;

public final class TestFragment_MembersInjector implements MembersInjector<TestFragment> {
  private final Provider<LocationService> locationServiceProvider;

  private final Provider<RequestService> requestServiceProvider;

  private final Provider<PriviVex> sdkProvider;

  private final Provider<PhotoService> photoServiceProvider;

  public TestFragment_MembersInjector(
      Provider<LocationService> locationServiceProvider,
      Provider<RequestService> requestServiceProvider,
      Provider<PriviVex> sdkProvider,
      Provider<PhotoService> photoServiceProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider passes here
    // and fails later at get().
    assert locationServiceProvider != null;
    this.locationServiceProvider = locationServiceProvider;
    assert requestServiceProvider != null;
    this.requestServiceProvider = requestServiceProvider;
    assert sdkProvider != null;
    this.sdkProvider = sdkProvider;
    assert photoServiceProvider != null;
    this.photoServiceProvider = photoServiceProvider;
  }

  public static MembersInjector<TestFragment> create(
      Provider<LocationService> locationServiceProvider,
      Provider<RequestService> requestServiceProvider,
      Provider<PriviVex> sdkProvider,
      Provider<PhotoService> photoServiceProvider) {
    return new TestFragment_MembersInjector(
        locationServiceProvider, requestServiceProvider, sdkProvider, photoServiceProvider);
  }

  @Override
  public void injectMembers(TestFragment instance) {
    // The explicit check gives a clear message instead of an NPE at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written directly, in declaration order, which is why the target fields cannot be
    // private.
    instance.locationService = locationServiceProvider.get();
    instance.requestService = requestServiceProvider.get();
    instance.sdk = sdkProvider.get();
    instance.photoService = photoServiceProvider.get();
  }
}
