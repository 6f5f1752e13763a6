// Stand-in for Google Play services maps (not served): a camera move, to a target and optionally
// to a zoom level.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    private final LatLng mTarget;
    private final Float mZoom;

    CameraUpdate(LatLng target, Float zoom) {
        mTarget = target;
        mZoom = zoom;
    }

    CameraPosition applyTo(CameraPosition current, float minZoom, float maxZoom) {
        float zoom = mZoom == null ? current.zoom : Math.max(minZoom, Math.min(maxZoom, mZoom));
        return CameraPosition.fromLatLngZoom(mTarget, zoom);
    }
}
