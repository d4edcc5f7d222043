// Stand-in for Android Maps Extensions' GoogleMap (com.androidmapsextensions): the map renderer and
// its device service are not rebuilt here. A plain map drawn into the FrameLayout its
// SupportMapFragment shows: it keeps markers, listeners, padding, camera and the my-location flag,
// and lays each marker out as an ImageView tagged with its Marker on a Web Mercator world 256
// pixels wide at zoom 0. With clustering on, markers of one cluster group that fall in one cell of
// CLUSTER_SIZE pixels are drawn as one cluster marker, whose look the ClusterOptionsProvider gives.
// A click on a marker's view goes to the OnMarkerClickListener; a click on the map's view goes to
// the OnMapClickListener with the point touched (the camera target when no touch gave one). While
// my location is on, a "My location" button shows; its click goes to the
// OnMyLocationButtonClickListener. No marker here has a title, so no info window shows.
package com.androidmapsextensions;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoogleMap {

    private static final double CLUSTER_SIZE = 80;

    private final FrameLayout view;
    private final Button myLocationButton;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    private final int[] padding = new int[4];
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
    private boolean myLocationEnabled;
    private ClusteringSettings clusteringSettings;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMyLocationButtonClickListener onMyLocationButtonClickListener;
    private boolean touched;
    private float touchX;
    private float touchY;
    private boolean refreshPosted;

    GoogleMap(FrameLayout view) {
        this.view = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touched = true;
                touchX = event.getX();
                touchY = event.getY();
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LatLng point = touched ? fromScreen(touchX, touchY) : cameraPosition.target;
                touched = false;
                if (onMapClickListener != null) {
                    onMapClickListener.onMapClick(point);
                }
            }
        });
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    requestRefresh();
                }
            }
        });
        myLocationButton = new Button(view.getContext());
        myLocationButton.setText("My location");
        myLocationButton.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        myLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMyLocationButtonClickListener == null || !onMyLocationButtonClickListener.onMyLocationButtonClick()) {
                    Location location = getMyLocation();
                    if (location != null) {
                        moveCamera(CameraUpdateFactory.newLatLngZoom(
                                new LatLng(location.getLatitude(), location.getLongitude()), cameraPosition.zoom));
                    }
                }
            }
        });
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        onMyLocationButtonClickListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        requestRefresh();
    }

    /**
     * The newest fix the device has (the passive provider's last known location) while my location
     * is on, else null.
     */
    public Location getMyLocation() {
        if (!myLocationEnabled) {
            return null;
        }
        LocationManager locationManager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        return locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setClustering(ClusteringSettings settings) {
        clusteringSettings = settings;
        requestRefresh();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options.position, options.clusterGroup);
        markers.add(marker);
        requestRefresh();
        return marker;
    }

    public void clear() {
        markers.clear();
        requestRefresh();
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.getCameraPosition();
        requestRefresh();
    }

    /**
     * The stand-in does not animate: the camera goes to the new position at once.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        requestRefresh();
    }

    void removeMarker(Marker marker) {
        markers.remove(marker);
        requestRefresh();
    }

    /**
     * Changes come in runs (a marker added, then its icon set), so the view is laid out again once,
     * on the main thread, after the run.
     */
    void requestRefresh() {
        if (!refreshPosted) {
            refreshPosted = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    refreshPosted = false;
                    refresh();
                }
            });
        }
    }

    private void refresh() {
        view.removeAllViews();
        for (Marker marker : shownMarkers()) {
            view.addView(markerView(marker));
        }
        if (myLocationEnabled) {
            view.addView(myLocationButton);
        }
    }

    /**
     * The markers, with those of one cluster group that fall in one cell replaced by a cluster
     * marker at their mean position.
     */
    private List<Marker> shownMarkers() {
        if (clusteringSettings == null) {
            return markers;
        }
        Map<String, List<Marker>> cells = new LinkedHashMap<String, List<Marker>>();
        for (Marker marker : markers) {
            String cell = marker.clusterGroup + ":" + (long) Math.floor(worldX(marker.position.longitude) / CLUSTER_SIZE)
                    + ":" + (long) Math.floor(worldY(marker.position.latitude) / CLUSTER_SIZE);
            List<Marker> together = cells.get(cell);
            if (together == null) {
                together = new ArrayList<Marker>();
                cells.put(cell, together);
            }
            together.add(marker);
        }
        List<Marker> shown = new ArrayList<Marker>();
        for (List<Marker> together : cells.values()) {
            if (together.size() == 1) {
                shown.add(together.get(0));
                continue;
            }
            double latitude = 0;
            double longitude = 0;
            for (Marker marker : together) {
                latitude += marker.position.latitude;
                longitude += marker.position.longitude;
            }
            ClusterOptions options = clusteringSettings.clusterOptionsProvider.getClusterOptions(together);
            Marker cluster = new Marker(this,
                    new LatLng(latitude / together.size(), longitude / together.size()), together.get(0).clusterGroup);
            cluster.icon = options.icon;
            cluster.anchorU = options.anchorU;
            cluster.anchorV = options.anchorV;
            shown.add(cluster);
        }
        return shown;
    }

    private View markerView(Marker marker) {
        ImageView image = new ImageView(view.getContext());
        image.setTag(marker);
        if (marker.icon != null) {
            marker.icon.applyTo(image);
        }
        Drawable drawable = image.getDrawable();
        int width = drawable != null ? drawable.getIntrinsicWidth() : 0;
        int height = drawable != null ? drawable.getIntrinsicHeight() : 0;
        image.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        image.setTranslationX((float) (centreX() + worldX(marker.position.longitude)
                - worldX(cameraPosition.target.longitude) - marker.anchorU * width));
        image.setTranslationY((float) (centreY() + worldY(marker.position.latitude)
                - worldY(cameraPosition.target.latitude) - marker.anchorV * height));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMarkerClickListener != null) {
                    onMarkerClickListener.onMarkerClick((Marker) v.getTag());
                }
            }
        });
        return image;
    }

    private LatLng fromScreen(float x, float y) {
        double worldSize = worldSize();
        double longitude = (worldX(cameraPosition.target.longitude) + x - centreX()) / worldSize * 360 - 180;
        double mercator = (0.5 - (worldY(cameraPosition.target.latitude) + y - centreY()) / worldSize) * 2 * Math.PI;
        return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp(mercator)) - Math.PI / 2), longitude);
    }

    private double centreX() {
        return padding[0] + (view.getWidth() - padding[0] - padding[2]) / 2.0;
    }

    private double centreY() {
        return padding[1] + (view.getHeight() - padding[1] - padding[3]) / 2.0;
    }

    private double worldSize() {
        return 256 * Math.pow(2, cameraPosition.zoom);
    }

    private double worldX(double longitude) {
        return (longitude + 180) / 360 * worldSize();
    }

    private double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }
}
