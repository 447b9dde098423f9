/*
 * Feeds a pager two pages: position 0 is a plain ImageView and position 1 is a
 * DoubleBufferedMapView built from the coordinates, offset, zoom and width passed in. Both views
 * are created once in the constructor and reused for every instantiate and destroy. Callers fill
 * the photo through getPhotoImageView and drive the map through getMapView.
 */
package com.solvovia.lover.ui._main.users_search.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import kitttn.staticmap.DoubleBufferedMapView;

public class UserPhotoHorizontalAdapter extends PagerAdapter {

    private DoubleBufferedMapView mapView;
    private List<View> imagesToShow = new ArrayList<>();

    public UserPhotoHorizontalAdapter(Context context, double lat, double lng, int metersOffset, int zoomLevel,
            int screenWidth) {
        super();
        mapView = new DoubleBufferedMapView(context, lat, lng, metersOffset, zoomLevel, screenWidth);
        imagesToShow = new ArrayList<>();
        imagesToShow.add(new ImageView(context));
        imagesToShow.add(mapView);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The stored view itself is returned as the page key, which is what lets isViewFromObject
        // compare by identity.
        container.addView(imagesToShow.get(position));
        return imagesToShow.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(imagesToShow.get(position));
    }

    public ImageView getPhotoImageView() {
        return (ImageView) imagesToShow.get(0);
    }

    public DoubleBufferedMapView getMapView() {
        return mapView;
    }

}
