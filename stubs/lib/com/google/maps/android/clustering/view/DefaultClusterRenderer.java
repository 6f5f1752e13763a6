// Stand-in for Google maps-utils (not served): draws each cluster of at least the minimum size as
// one marker and the items of smaller clusters as one marker each, through overridable hooks.
package com.google.maps.android.clustering.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.ui.IconGenerator;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {

    private static final int MIN_CLUSTER_SIZE = 4;

    private final Context mContext;
    private final ClusterManager<T> mClusterManager;
    private final Map<Marker, T> mItemsByMarker = new HashMap<>();
    private final Map<Marker, Cluster<T>> mClustersByMarker = new HashMap<>();
    private IconGenerator mIconGenerator;
    private ClusterManager.OnClusterClickListener<T> mClickListener;
    private ClusterManager.OnClusterItemClickListener<T> mItemClickListener;

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        mContext = context;
        mClusterManager = clusterManager;
    }

    @Override
    public void onAdd() {
        mClusterManager.getMarkerCollection().setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return mItemClickListener != null
                        && mItemClickListener.onClusterItemClick(mItemsByMarker.get(marker));
            }
        });
        mClusterManager.getClusterMarkerCollection().setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return mClickListener != null && mClickListener.onClusterClick(mClustersByMarker.get(marker));
            }
        });
    }

    @Override
    public void onRemove() {
        mClusterManager.getMarkerCollection().setOnMarkerClickListener(null);
        mClusterManager.getClusterMarkerCollection().setOnMarkerClickListener(null);
    }

    @Override
    public void setOnClusterClickListener(ClusterManager.OnClusterClickListener<T> listener) {
        mClickListener = listener;
    }

    @Override
    public void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<T> listener) {
        mItemClickListener = listener;
    }

    /**
     * Every marker is removed and re-added on each change, with no animation and no reuse of
     * unchanged markers. The library's renderer animates markers between the old and new clusters.
     */
    @Override
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        mClusterManager.getMarkerCollection().clear();
        mClusterManager.getClusterMarkerCollection().clear();
        mItemsByMarker.clear();
        mClustersByMarker.clear();
        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                // the count that the cluster's icon carries, also for a reader that cannot see the icon
                MarkerOptions markerOptions = new MarkerOptions().position(cluster.getPosition())
                        .contentDescription(String.valueOf(cluster.getSize()));
                onBeforeClusterRendered(cluster, markerOptions);
                Marker marker = mClusterManager.getClusterMarkerCollection().addMarker(markerOptions);
                mClustersByMarker.put(marker, cluster);
            } else {
                for (T item : cluster.getItems()) {
                    MarkerOptions markerOptions = new MarkerOptions().position(item.getPosition());
                    onBeforeClusterItemRendered(item, markerOptions);
                    Marker marker = mClusterManager.getMarkerCollection().addMarker(markerOptions);
                    mItemsByMarker.put(marker, item);
                }
            }
        }
    }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() >= MIN_CLUSTER_SIZE;
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    /** Draws the cluster's size on a disc of {@link #getColor(int)}. */
    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
        if (mIconGenerator == null) {
            mIconGenerator = new IconGenerator(mContext);
        }
        ShapeDrawable background = new ShapeDrawable(new OvalShape());
        background.getPaint().setColor(getColor(cluster.getSize()));
        mIconGenerator.setBackground(background);
        // The icon shows the exact size. The library rounds larger sizes down to buckets and shows
        // them as, for example, 20+.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                mIconGenerator.makeIcon(String.valueOf(cluster.getSize()))));
    }

    /** From blue for small clusters to red for clusters of 200 items or more. */
    protected int getColor(int clusterSize) {
        // Hue falls linearly to 0 at 200 items: for example, 50 items give 220 × (1 − 50/200) =
        // 165. The library's renderer scales over 300 items along a quadratic curve instead.
        float hue = 220f * (1f - Math.min(clusterSize, 200) / 200f);
        return Color.HSVToColor(new float[]{hue, 1f, 0.6f});
    }

    public T getClusterItem(Marker marker) {
        return mItemsByMarker.get(marker);
    }
}
