// Stand-in for the static map view kitttn.staticmap.DoubleBufferedMapView: once loadMap() is
// called it draws a placeholder map for its coordinates (a plain background, a circle for the
// offset area around the point, and the coordinates as text) instead of fetched map tiles.
package kitttn.staticmap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Locale;

public class DoubleBufferedMapView extends View {

    private final double lat;
    private final double lng;
    private final int metersOffset;
    private final int zoom;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean loaded;

    public DoubleBufferedMapView(Context context, double lat, double lng, int metersOffset, int zoom,
                                 int screenWidth) {
        super(context);
        this.lat = lat;
        this.lng = lng;
        this.metersOffset = metersOffset;
        this.zoom = zoom;
    }

    public void loadMap() {
        loaded = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!loaded) {
            return;
        }
        canvas.drawColor(Color.rgb(232, 232, 226));
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Metres per pixel halve with each zoom level (about 156 km at level 0 on the equator).
        double metersPerPixel = 156543.03 * Math.cos(Math.toRadians(lat)) / Math.pow(2, zoom);
        float radius = (float) Math.min(Math.max(metersOffset / metersPerPixel, 8), Math.min(cx, cy));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(64, 66, 133, 244));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.rgb(66, 133, 244));
        canvas.drawCircle(cx, cy, 8, paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(32);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.format(Locale.US, "%.5f, %.5f", lat, lng), cx, getHeight() - 24, paint);
    }
}
