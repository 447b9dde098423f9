/*
 * Thin wrapper around the injected SDK client that exposes two network calls as Observables. One
 * sends a phone number for verification through the auth API; the other fetches feature flags for
 * a device ID. Callers subscribe to the results.
 */
package com.solvovia.lover.ui.authorization.phone;

import io.privivex.model.general.SoulResponse;
import io.privivex.model.responses.FeaturesRESP;
import io.privivex.sdk.PriviVex;

import javax.inject.Inject;

import rx.Observable;

public class PhoneInteractor {

    public static final String TAG = PhoneInteractor.class.getSimpleName();

    @Inject public PhoneInteractor(PriviVex priviVex) {
        this.priviVex = priviVex;
    }

    private PriviVex priviVex;

    /**
     * The presenter passes "sms" as param.
     */
    public Observable<SoulResponse<Object>> requestPhoneNumber(String phone, String param) {
        return priviVex.getAuth().requestPhone(phone, param);
    }

    public Observable<SoulResponse<FeaturesRESP>> getFeatures(String deviceId) {
        return priviVex.getApplication().getFeatures(deviceId);
    }
}
