// Stand-in for Google maps-utils (not served): groups the items that lie close together at the
// camera's zoom into clusters and has its renderer draw them; re-groups when the zoom changes.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener {

    /** Items less than this many pixels apart (256-pixel world tiles) share a cluster. */
    private static final double CLUSTER_SPAN_PX = 100;

    private final GoogleMap mMap;
    private final MarkerManager mMarkerManager;
    private final MarkerManager.Collection mMarkers;
    private final MarkerManager.Collection mClusterMarkers;
    private final List<T> mItems = new ArrayList<>();
    private ClusterRenderer<T> mRenderer;
    private OnClusterClickListener<T> mOnClusterClickListener;
    private OnClusterItemClickListener<T> mOnClusterItemClickListener;
    private float mClusteredZoom = Float.NaN;

    public ClusterManager(Context context, GoogleMap map) {
        mMap = map;
        mMarkerManager = new MarkerManager(map);
        mClusterMarkers = mMarkerManager.newCollection();
        mMarkers = mMarkerManager.newCollection();
        mRenderer = new DefaultClusterRenderer<>(context, map, this);
        mRenderer.onAdd();
    }

    public MarkerManager getMarkerManager() {
        return mMarkerManager;
    }

    public MarkerManager.Collection getMarkerCollection() {
        return mMarkers;
    }

    public MarkerManager.Collection getClusterMarkerCollection() {
        return mClusterMarkers;
    }

    public void setRenderer(ClusterRenderer<T> renderer) {
        mRenderer.setOnClusterClickListener(null);
        mRenderer.setOnClusterItemClickListener(null);
        mRenderer.onRemove();
        mMarkers.clear();
        mClusterMarkers.clear();
        mRenderer = renderer;
        mRenderer.onAdd();
        mRenderer.setOnClusterClickListener(mOnClusterClickListener);
        mRenderer.setOnClusterItemClickListener(mOnClusterItemClickListener);
        cluster();
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        mOnClusterClickListener = listener;
        mRenderer.setOnClusterClickListener(listener);
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        mOnClusterItemClickListener = listener;
        mRenderer.setOnClusterItemClickListener(listener);
    }

    public void addItem(T item) {
        mItems.add(item);
    }

    public void clearItems() {
        mItems.clear();
    }

    /**
     * Grouping and rendering both happen right away on the calling thread. The library's
     * ClusterManager instead clusters in a background task and hands the result to the renderer
     * later.
     */
    public void cluster() {
        mClusteredZoom = mMap.getCameraPosition().zoom;
        mRenderer.onClustersChanged(group(mClusteredZoom));
    }

    @Override
    public void onCameraIdle() {
        if (mMap.getCameraPosition().zoom != mClusteredZoom) {
            cluster();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return mMarkerManager.onMarkerClick(marker);
    }

    /**
     * Takes the items in the order they were added; each item not yet in a cluster starts one and
     * pulls in every later free item within the span of it, measured in Mercator pixels at zoom.
     */
    private Set<Cluster<T>> group(float zoom) {
        double worldSize = 256 * Math.pow(2, zoom);
        int count = mItems.size();
        double[] xs = new double[count];
        double[] ys = new double[count];
        for (int i = 0; i < count; i++) {
            LatLng position = mItems.get(i).getPosition();
            xs[i] = (position.longitude / 360 + 0.5) * worldSize;
            double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, position.latitude))));
            ys[i] = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
        }
        boolean[] grouped = new boolean[count];
        Set<Cluster<T>> clusters = new LinkedHashSet<>();
        // An item joins the first earlier free item that lies within 100 pixels of it on both
        // axes, and it never moves to a nearer cluster. The library's distance-based algorithm
        // searches a square of that span centred on each item, half the span each way, and
        // reassigns an item to a closer cluster.
        for (int i = 0; i < count; i++) {
            if (grouped[i]) {
                continue;
            }
            grouped[i] = true;
            List<T> members = new ArrayList<>();
            members.add(mItems.get(i));
            for (int j = i + 1; j < count; j++) {
                if (!grouped[j] && Math.abs(xs[j] - xs[i]) <= CLUSTER_SPAN_PX
                        && Math.abs(ys[j] - ys[i]) <= CLUSTER_SPAN_PX) {
                    grouped[j] = true;
                    members.add(mItems.get(j));
                }
            }
            clusters.add(new ItemCluster<>(members));
        }
        return clusters;
    }

    private static final class ItemCluster<T extends ClusterItem> implements Cluster<T> {

        private final List<T> mMembers;
        private final LatLng mPosition;

        ItemCluster(List<T> members) {
            mMembers = Collections.unmodifiableList(members);
            double latitude = 0;
            double longitude = 0;
            for (T member : members) {
                latitude += member.getPosition().latitude;
                longitude += member.getPosition().longitude;
            }
            // The cluster sits at the mean of its members' latitudes and longitudes. The library
            // places a cluster at the position of the item that started it.
            mPosition = new LatLng(latitude / members.size(), longitude / members.size());
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        @Override
        public java.util.Collection<T> getItems() {
            return mMembers;
        }

        @Override
        public int getSize() {
            return mMembers.size();
        }
    }

    public interface OnClusterClickListener<T extends ClusterItem> {

        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {

        boolean onClusterItemClick(T item);
    }
}
