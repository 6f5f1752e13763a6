// Stand-in for Google Play services maps (not served): a plain map that keeps its markers, polygons
// and camera, shows its markers and info windows inside the map view, moves with a finger's drag
// and calls the app's listeners back.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps markers, polygons and camera in memory and draws each marker as a red text label, placed
 * by Web Mercator, in its MapLayout. Camera moves are instant and report move, finish and idle on
 * a later main-looper turn, while a finger drag moves the camera directly. Polygons are stored but
 * never drawn, and there are no zoom or rotate gestures.
 */
public final class GoogleMap {

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polygon> mPolygons = new ArrayList<>();
    private final int[] mPadding = new int[4];
    private final Marker.Host mMarkerHost = new MarkerHost();
    private final Map<Marker, TextView> mMarkerViews = new LinkedHashMap<>();
    private MapLayout mMapView;
    private CameraPosition mCameraPosition = CameraPosition.fromLatLngZoom(new LatLng(0, 0), MIN_ZOOM);
    private boolean mMyLocationEnabled;
    private Marker mInfoWindowMarker;
    private View mInfoWindow;

    private OnCameraIdleListener mOnCameraIdleListener;
    private OnCameraMoveListener mOnCameraMoveListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;
    private InfoWindowAdapter mInfoWindowAdapter;

    GoogleMap(MapLayout mapView) {
        setMapView(mapView);
    }

    void setMapView(MapLayout mapView) {
        hideInfoWindow();
        mMarkerViews.clear();
        mMapView = mapView;
        mMapView.setMap(this);
        mMapView.setPadding(mPadding[0], mPadding[1], mPadding[2], mPadding[3]);
        showMarkers();
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /**
     * Only stores the flag: no my-location layer is drawn, and unlike the real map no location
     * permission is checked, so no SecurityException is thrown.
     */
    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mPadding[0] = left;
        mPadding[1] = top;
        mPadding[2] = right;
        mPadding[3] = bottom;
        mMapView.setPadding(left, top, right, bottom);
    }

    /**
     * Always 21 here, while the real map's maximum depends on the camera position and map type.
     */
    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        moveCamera(update, null);
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update, null);
    }

    /**
     * Moves the camera at once with no animation: durationMs is ignored and the callback's
     * onCancel is never called, though the real map cancels an animation that another camera move
     * interrupts.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update, callback);
    }

    private void moveCamera(CameraUpdate update, final CancelableCallback callback) {
        mCameraPosition = update.applyTo(mCameraPosition, MIN_ZOOM, MAX_ZOOM);
        showMarkers();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnCameraMoveListener != null) {
                    mOnCameraMoveListener.onCameraMove();
                }
                if (callback != null) {
                    callback.onFinish();
                }
                if (mOnCameraIdleListener != null) {
                    mOnCameraIdleListener.onCameraIdle();
                }
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mMarkerHost);
        mMarkers.add(marker);
        showMarkers();
        return marker;
    }

    /**
     * The polygon is only kept until clear(); nothing draws it on the map view, unlike the real
     * map.
     */
    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        mPolygons.add(polygon);
        return polygon;
    }

    public void clear() {
        hideInfoWindow();
        mMarkers.clear();
        mPolygons.clear();
        showMarkers();
    }

    /** A finger moved the map by (dx, dy) pixels: the place under it follows, as on a device. */
    void dragBy(float dx, float dy) {
        double world = worldSize();
        double x = mercatorX(mCameraPosition.target) - dx / world;
        double y = mercatorY(mCameraPosition.target) - dy / world;
        LatLng target = new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
        mCameraPosition = CameraPosition.fromLatLngZoom(target, mCameraPosition.zoom);
        showMarkers();
        if (mOnCameraMoveListener != null) {
            mOnCameraMoveListener.onCameraMove();
        }
    }

    void dragEnded() {
        if (mOnCameraIdleListener != null) {
            mOnCameraIdleListener.onCameraIdle();
        }
    }

    /** Places a view per marker where its position falls in the map view (Web Mercator); a tap on it is {@link #clickMarker}. */
    void showMarkers() {
        for (Iterator<Map.Entry<Marker, TextView>> it = mMarkerViews.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Marker, TextView> entry = it.next();
            if (!mMarkers.contains(entry.getKey())) {
                mMapView.removeView(entry.getValue());
                it.remove();
            }
        }
        double world = worldSize();
        float centreX = (mPadding[0] + mMapView.getWidth() - mPadding[2]) / 2f;
        float centreY = (mPadding[1] + mMapView.getHeight() - mPadding[3]) / 2f;
        for (final Marker marker : mMarkers) {
            TextView view = mMarkerViews.get(marker);
            if (view == null) {
                view = new MapLayout.MarkerView(mMapView.getContext());
                view.setText(marker.getTitle() != null ? marker.getTitle()
                        : marker.getContentDescription() != null ? marker.getContentDescription() : "marker");
                view.setTextColor(Color.WHITE);
                view.setBackgroundColor(Color.rgb(183, 28, 28));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickMarker(marker);
                    }
                });
                view.measure(0, 0);
                mMarkerViews.put(marker, view);
                mMapView.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
            }
            float x = (float) (centreX + (mercatorX(marker.getPosition()) - mercatorX(mCameraPosition.target)) * world);
            float y = (float) (centreY + (mercatorY(marker.getPosition()) - mercatorY(mCameraPosition.target)) * world);
            boolean inside = x >= 0 && y >= 0 && x <= mMapView.getWidth() && y <= mMapView.getHeight();
            view.setVisibility(inside ? View.VISIBLE : View.GONE);
            // the marker's bottom centre stands on its position
            view.setTranslationX(x - mPadding[0] - view.getMeasuredWidth() / 2f);
            view.setTranslationY(y - mPadding[1] - view.getMeasuredHeight());
        }
    }

    private double worldSize() {
        return 256 * mMapView.getResources().getDisplayMetrics().density * Math.pow(2, mCameraPosition.zoom);
    }

    private static double mercatorX(LatLng position) {
        return (position.longitude + 180) / 360;
    }

    private static double mercatorY(LatLng position) {
        double sin = Math.sin(Math.toRadians(position.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        mOnCameraIdleListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        mOnCameraMoveListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    /** Stand-in only: the markers now on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(mMarkers));
    }

    /**
     * Stand-in only: a tap on the marker. The marker click listener is asked first; unless it
     * consumes the tap, the camera moves to the marker and its info window opens, as on a device.
     */
    public void clickMarker(Marker marker) {
        if (!mMarkers.contains(marker)) {
            return;
        }
        if (mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker)) {
            return;
        }
        animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        marker.showInfoWindow();
    }

    /**
     * Unlike the real map, which draws the info window as a static image above the marker, the
     * window here is a live view centred in the map view, so its children get their own touches.
     */
    private void showInfoWindow(final Marker marker) {
        hideInfoWindow();
        if (!mMarkers.contains(marker)) {
            return;
        }
        View window = null;
        View contents = null;
        if (mInfoWindowAdapter != null) {
            window = mInfoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                contents = mInfoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window == null) {
            if (contents == null) {
                if (marker.getTitle() == null) {
                    return;
                }
                contents = defaultContents(marker);
            }
            detach(contents);
            FrameLayout frame = new FrameLayout(mMapView.getContext());
            frame.setBackgroundColor(Color.WHITE);
            frame.addView(contents);
            window = frame;
        }
        detach(window);
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnInfoWindowClickListener != null) {
                    mOnInfoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        mMapView.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mInfoWindow = window;
        mInfoWindowMarker = marker;
    }

    private TextView defaultContents(Marker marker) {
        TextView text = new TextView(mMapView.getContext());
        text.setTextColor(Color.BLACK);
        if (TextUtils.isEmpty(marker.getSnippet())) {
            text.setText(marker.getTitle());
        } else {
            text.setText(marker.getTitle() + "\n" + marker.getSnippet());
        }
        return text;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private void hideInfoWindow() {
        if (mInfoWindow != null) {
            detach(mInfoWindow);
            mInfoWindow.setOnClickListener(null);
        }
        mInfoWindow = null;
        mInfoWindowMarker = null;
    }

    private final class MarkerHost implements Marker.Host {

        @Override
        public void showInfoWindow(Marker marker) {
            GoogleMap.this.showInfoWindow(marker);
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            if (mInfoWindowMarker == marker) {
                GoogleMap.this.hideInfoWindow();
            }
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return mInfoWindowMarker == marker;
        }

        @Override
        public void remove(Marker marker) {
            hideInfoWindow(marker);
            mMarkers.remove(marker);
            showMarkers();
        }
    }

    public interface OnCameraIdleListener {

        void onCameraIdle();
    }

    public interface OnCameraMoveListener {

        void onCameraMove();
    }

    public interface OnMarkerClickListener {

        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {

        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {

        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {

        void onFinish();

        void onCancel();
    }
}
