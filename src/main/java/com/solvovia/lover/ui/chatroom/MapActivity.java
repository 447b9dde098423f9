package com.solvovia.lover.ui.chatroom;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvovia.lover.R;
import com.solvovia.lover.ui._base.BaseActivity;
import com.solvovia.lover.util.ScreenUtils;

import java.util.Locale;

import kitttn.staticmap.DoubleBufferedMapView;

/**
 * Shows the place of a location message: a map centred on it and its coordinates. The place comes
 * in the "LOCATION" extra as {lat, lng}.
 */
public class MapActivity extends BaseActivity {

    public static final String TAG = MapActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        double[] location = getIntent().getDoubleArrayExtra("LOCATION");
        double lat = location[0];
        double lng = location[1];

        TextView coordinates = findViewById(R.id.mapCoordinatesTxt);
        coordinates.setText(String.format(Locale.US, "%.6f, %.6f", lat, lng));

        // No offset: the map shows the exact place that was sent.
        DoubleBufferedMapView mapView = new DoubleBufferedMapView(this, lat, lng, 0, 15,
                ScreenUtils.getScreenWidthInPixels(this));
        FrameLayout mapContainer = findViewById(R.id.mapContainer);
        mapContainer.addView(mapView);
        mapView.loadMap();
    }
}
