// Stand-in for Google Play services maps (not served): a marker on the plain map; it remembers
// its position, title, snippet, icon, content description and tag, and asks its map to show or
// hide its info window.
package com.google.android.gms.maps.model;

public final class Marker {

    /** The map side of a marker: implemented by the GoogleMap that added it. */
    public interface Host {

        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);

        boolean isInfoWindowShown(Marker marker);

        void remove(Marker marker);
    }

    private final Host mHost;
    private final LatLng mPosition;
    private final String mTitle;
    private final String mSnippet;
    private final BitmapDescriptor mIcon;
    private final String mContentDescription;
    private Object mTag;

    public Marker(MarkerOptions options, Host host) {
        mHost = host;
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mSnippet = options.getSnippet();
        mIcon = options.getIcon();
        mContentDescription = options.getContentDescription();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public String getContentDescription() {
        return mContentDescription;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public void showInfoWindow() {
        mHost.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        mHost.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return mHost.isInfoWindowShown(this);
    }

    public void remove() {
        mHost.remove(this);
    }
}
