/*
 * Adapts a RequestsListItem for the clustering library by exposing its latitude and longitude as a
 * fixed position.
 */
package bundle.android.utils.maps;

import bundle.android.network.legacy.models.RequestsListItem;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public final class RequestClusterItem implements ClusterItem {

    private final LatLng position;
    public final RequestsListItem item;

    public RequestClusterItem(final RequestsListItem item) {

        super();

        // The position is computed once here; the item stays public so renderers can read its
        // title and status.
        this.position = new LatLng(item.getLat(), item.getLon());
        this.item = item;

    }

    @Override
    public LatLng getPosition() {

        return position;

    }

}
