/*
 * Gives callers a single latitude and longitude fix. It first checks the fine-location permission,
 * then asks UpdatedLocationModule for a short run of readings, maps each reading to a
 * UsersLocation and passes on only the last one once the module's stream completes.
 */
package io.privivex.kit.businesslogic.services;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.content.ContextCompat;

import io.privivex.kit.businesslogic.modules.UpdatedLocationModule;
import io.privivex.model.dto.UsersLocation;
import io.privivex.model.general.SoulError;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

@Singleton
public class LocationService {
    private Context context;
    private UpdatedLocationModule module;

    @Inject
    public LocationService(Context context, UpdatedLocationModule module) {
        this.context = context;
        this.module = module;
    }

    public Observable<UsersLocation> getLocation() {
        // Only an explicit PERMISSION_DENIED fails here, returning an error Observable without
        // starting the module.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED)
            return Observable.error(new SoulError("Not enough permissions!", SoulError.LOCATION_NO_PERMISSIONS));
        // With 3 and 30, the stream ends after the fourth fix, or at the first fix whose accuracy
        // is 30 or less. takeLast(1) emits nothing until that completion, and an error passes
        // straight through.
        return module.getLocation(3, 30)
                .map(this::createFromAndroidLocation)
                .takeLast(1);
    }

    private UsersLocation createFromAndroidLocation(Location location) {
        return new UsersLocation(location.getLatitude(), location.getLongitude());
    }
}
