/*
 * Dagger factory that builds a UsersService from the Database and PriviVex supplied by its two
 * providers. Every get() call constructs a new instance, and create is the static entry point.
 */
package io.privivex.kit.businesslogic.services;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.database.Database;
import io.privivex.sdk.PriviVex;

import javax.inject.Provider;

public final class UsersService_Factory implements Factory<UsersService> {
    private final Provider<Database> databaseProvider;
    private final Provider<PriviVex> sdkProvider;

    public UsersService_Factory(Provider<Database> databaseProvider,
                                Provider<PriviVex> sdkProvider) {
        // These checks run only when JVM assertions are enabled; otherwise a null provider fails
        // later, inside get().
        assert databaseProvider != null;
        this.databaseProvider = databaseProvider;
        assert sdkProvider != null;
        this.sdkProvider = sdkProvider;
    }

    @Override
    public UsersService get() {
        return new UsersService(databaseProvider.get(), sdkProvider.get());
    }

    public static Factory<UsersService> create(Provider<Database> databaseProvider,
                                               Provider<PriviVex> sdkProvider) {
        return new UsersService_Factory(databaseProvider, sdkProvider);
    }
}

/*
* Generated code for @Inject constructor
* */
