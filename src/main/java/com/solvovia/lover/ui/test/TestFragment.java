/*
 * Debug screen that wires two buttons to SDK calls. The start button fetches the feature map from
 * the application API and prints it, and the end button deletes the current request and prints the
 * outcome. Services arrive through injectComponents, which asks the hosting activity's component
 * to fill the @Inject fields, and the buttons are bound from the layout. init therefore has to run
 * after both have happened; it also shortens the search lifetime and logs each emitted change of
 * the request state.
 */
package com.solvovia.lover.ui.test;

import android.widget.Button;

import butterknife.BindView;

import com.solvovia.lover.R;
import com.solvovia.lover.ui._base.BaseFragment;
import com.solvovia.lover.ui._main.activity.MainActivity_;

import io.privivex.kit.businesslogic.services.LocationService;
import io.privivex.kit.businesslogic.services.PhotoService;
import io.privivex.kit.businesslogic.services.RequestService;
import io.privivex.model.general.SoulCallback;
import io.privivex.model.general.SoulError;
import io.privivex.model.responses.FeaturesRESP;
import io.privivex.sdk.PriviVex;
import io.privivex.utils.logging.Log;

import java.util.Map;

import javax.inject.Inject;

import retrofit2.Response;

public class TestFragment extends BaseFragment {

    public static final String TAG = TestFragment.class.getSimpleName();

    @Inject
    LocationService locationService;
    @Inject
    RequestService requestService;
    @Inject
    PriviVex sdk;
    @Inject
    PhotoService photoService;
    @BindView(R.id.testStartPolling)
    Button start;
    @BindView(R.id.testEndPolling)
    Button end;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    public void init() {


        // Sets the search lifetime to 120 (2 * 60).
        sdk.getConfigs().setSearchLifeTimeValue(2 * 60);
        requestService.getRequestState().subscribe(res -> Log.w(TAG, "init: Request state changed: " + res));
        start.setOnClickListener((click) -> sdk.getApplication().getFeatures(new SoulCallback<FeaturesRESP>() {
            @Override
            public void onSuccess(Response<FeaturesRESP> responseEntity) {
                // Assumes the successful response carries a body; a key missing from the map
                // prints as null on the next line.
                Map<String, Object> features = responseEntity.body().getFeatures();

                System.out.println("Got features: " + features);
                System.out.println("Features value: " + features.get("some_feature_on_client"));
            }

            @Override
            public void onError(SoulError error) {
                System.out.println("Got error: " + error.getDescription());
            }
        }));
        end.setOnClickListener(view -> {
            // One handler prints the stack trace and the other prints a completion message; the
            // subscription is not kept, so it cannot be cancelled from this fragment.
            requestService.deleteRequest().subscribe(throwable -> {
                throwable.printStackTrace();
            }, () -> {
                System.out.println("Disconnected!");
            });
        });


    }

    /**
     * The cast requires the host to be MainActivity_; any other host throws ClassCastException.
     */
    @Override
    public void injectComponents() {
        ((MainActivity_) getActivity()).getComponent().inject(this);
    }
}
