// Stand-in for Google Play services maps (not served): the map's on-screen controls, kept as
// flags (the plain map draws none of them).
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean mCompassEnabled = true;
    private boolean mMyLocationButtonEnabled = true;
    private boolean mMapToolbarEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        mCompassEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mMapToolbarEnabled = enabled;
    }
}
