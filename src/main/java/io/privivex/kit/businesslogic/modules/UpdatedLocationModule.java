/*
 * Produces a stream of device locations that ends after a set number of fixes or at the first fix
 * accurate enough. getLocation starts a run by connecting the GoogleApiClient. onConnected emits
 * the client's last known fix if there is one; otherwise it falls back to the platform
 * LocationManager with GPS or network. It then requests fused updates. Fixes from both sources go
 * through emitAndCheckFinishing, which emits on the shared PublishSubject and counts them. When
 * the run is done it completes the subject and calls stopPolling, which unregisters everything and
 * clears the running flag. A connection failure, or both providers being disabled, ends the run
 * with a SoulError instead.
 */
package io.privivex.kit.businesslogic.modules;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import io.privivex.model.general.SoulError;
import io.privivex.utils.logging.Log;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.subjects.PublishSubject;

@Singleton
public class UpdatedLocationModule implements LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener {
    /**
     * Shared by every caller of the current run; it is replaced by a new subject once it has
     * completed or errored.
     */
    private PublishSubject<Location> locationSubject;
    private GoogleApiClient client;

    private Context context;

    /**
     * Set only when a run starts; the run ends once more than this many fixes have been emitted.
     */
    private int timesToRefresh = 0;
    /**
     * A fix whose reported accuracy is at or below this value ends the run early.
     */
    private float desiredAccuracy = 0;

    /**
     * Number of fixes emitted in the current run; stopPolling resets it to 0.
     */
    private int timesRefreshed = 0;
    /**
     * True from the start of a run until stopPolling; while it is true, getLocation joins the
     * current run instead of starting another.
     */
    private AtomicBoolean isRunning = new AtomicBoolean(false);

    @Inject
    public UpdatedLocationModule(GoogleApiClient client, Context context) {
        this.locationSubject = PublishSubject.create();
        this.client = client;
        this.context = context;
    }

    public Observable<Location> getLocation(int timesToRefresh, float desiredAccuracy) {
        // A terminated PublishSubject only passes its terminal event to new subscribers, so the
        // next run needs a fresh one.
        if (locationSubject.hasCompleted() || locationSubject.hasThrowable())
            locationSubject = PublishSubject.create();
        // If a run is already going, the new arguments are ignored and the caller receives the
        // same subject.
        if (!isRunning.get()) {
            isRunning.set(true);
            this.timesToRefresh = timesToRefresh;
            this.desiredAccuracy = desiredAccuracy;
            Log.i("UpdatedLocationModule", "getLocation: Starting polling used Fused...");
            startPolling();
        }
        return locationSubject;
    }

    private void startPolling() {
        // Callbacks are registered before connect so that onConnected or onConnectionFailed
        // reaches this object.
        client.registerConnectionCallbacks(this);
        client.registerConnectionFailedListener(this);
        client.connect();
    }

    private void stopPolling() {
        // Fused updates and client callbacks are removed only while connected. The LocationManager
        // listener below is removed in every case, which covers the fallback path.
        if (client.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(client, this);
            client.unregisterConnectionCallbacks(this);
            client.unregisterConnectionFailedListener(this);
            client.disconnect();
        }

        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(this);
        timesRefreshed = 0;
        isRunning.set(false);
    }

    @Override
    public void onConnected(Bundle bundle) {
        Location location = LocationServices.FusedLocationApi.getLastLocation(client);
        if (location != null)
            emitAndCheckFinishing(location);
        else {
            Log.e("UpdatedLocationModule", "onConnected: Can't get FusedLocation!");
            processAbsentFused();
        }

        // Checked again because emitAndCheckFinishing or processAbsentFused may already have
        // called stopPolling and disconnected; in that case no fused updates are requested.
        if (client.isConnected())
            LocationServices.FusedLocationApi.requestLocationUpdates(client, createLocationRequest(), this);
    }

    @Override
    public void onConnectionSuspended(int i) {
        //Do nothing...
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // The error reaches subscribers before stopPolling resets the run state.
        locationSubject.onError(new SoulError("Can't connect to location services! Try turn it off/on.", SoulError.LOCATION_CANT_CONNECT));
        stopPolling();
    }

    private void processAbsentFused() {
        Log.i("UpdatedLocationModule", "processAbsentFused: Checking providers...");
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean enabled = gpsEnabled || networkEnabled;

        Log.i("UpdatedLocationModule", "processAbsentFused: GPS: " + gpsEnabled);
        Log.i("UpdatedLocationModule", "processAbsentFused: Network: " + networkEnabled);

        if (!enabled) {
            locationSubject.onError(new SoulError("Can't get location! Is it turned on?", SoulError.LOCATION_CANT_CONNECT));
            stopPolling();
        } else {
            // GPS is chosen when both providers are on. The minimum distance of 0 means updates
            // are not filtered by movement.
            String provider = gpsEnabled ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            manager.requestLocationUpdates(provider, timesToRefresh, 0, this);
        }
    }

    //Fused & Android api common processor

    @Override
    public void onLocationChanged(Location location) {
        emitAndCheckFinishing(location);
    }

    private LocationRequest createLocationRequest() {
        LocationRequest request = new LocationRequest();
        // Updates are asked for every 1000 ms but may arrive as often as every 400 ms.
        request.setFastestInterval(400);
        request.setInterval(1000);
        request.setPriority(100);
        // One more than timesToRefresh, matching the count that ends the run; for example, 3
        // allows 4 updates.
        request.setNumUpdates(timesToRefresh + 1);
        return request;
    }

    private void emitAndCheckFinishing(Location location) {
        Log.i("UpdatedLocationModule", "emitAndCheckFinishing: Got location " + fmtLoc(location));
        locationSubject.onNext(location);
        timesRefreshed += 1;
        // The fix is emitted before this check, so the fix that ends the run still reaches
        // subscribers. With timesToRefresh 3 and desiredAccuracy 30, fixes at 50, 45 and 40 keep
        // the run going, and the fourth ends it whatever its accuracy (4 > 3). A first fix at 20
        // ends the run at once.
        if (timesRefreshed > timesToRefresh || location.getAccuracy() <= desiredAccuracy) {
            locationSubject.onCompleted();
            stopPolling();
        }
    }

    private String fmtLoc(Location location) {
        return "via " + location.getProvider() + "; [" + location.getAccuracy() + "] @" + location.getLatitude() + ";" + location.getLongitude();
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }
}
