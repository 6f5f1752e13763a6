package bundle.android.views.activities.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bundle.android.PublicStuffApplication;
import bundle.android.model.event.UserEvent;
import bundle.android.model.vo.Model;
import bundle.android.network.legacy.models.RequestsListItem;
import bundle.android.utils.AppUtils;
import bundle.android.utils.ContentTypeUtils;
import bundle.android.utils.maps.RequestClusterItem;
import bundle.android.utils.maps.RequestClusterRenderer;
import bundle.android.viewmodel.EmptyViewProvider;
import bundle.android.views.activity.base.RequestDetailsActivityV4;
import bundle.android.views.elements.extendedviews.AccelaIcon;
import bundle.android.views.elements.extendedviews.ProfileEmptyView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.wassabi.northmiamibeach.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment that displays requests list map.
 */

public class FragmentNearbyRequestsMap extends BaseFragment implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        GoogleMap.OnInfoWindowClickListener,
        OnMapReadyCallback,
        ClusterManager.OnClusterClickListener<RequestClusterItem> {

    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 50101;
    private static View cachedView;
    @BindView(R.id.mainLayout)
    public RelativeLayout mMainLayout;
    @BindView(R.id.map_centered_icon)
    AccelaIcon mapCenteredIcon;
    private GoogleMap googleMap;
    private SupportMapFragment mapFragment;
    private EmptyViewProvider emptyViewProvider;
    private ProfileEmptyView emptyView;
    private PublicStuffApplication application;
    private ClusterManager<RequestClusterItem> clusterManager;
    private RequestClusterRenderer clusterRenderer;
    private GoogleApiClient apiClient;
    private FragmentNearbyRequestsMapOverlay overlayFragment;

    /**
     * Inflates the Layout of the fragment. Gets supportMapFragment.
     */
    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                                   @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a static field across instances, so it must be detached
        // from any old parent before it can be returned again; a view with a parent cannot be
        // added to a second container.
        if (cachedView != null) {
            ViewGroup parent = (ViewGroup) cachedView.getParent();
            if (parent != null) {
                parent.removeView(cachedView);
            }
        }
        // Inflating a layout that declares the map fragment a second time throws InflateException;
        // the catch leaves the earlier cachedView in place so it is reused.
        try {
            cachedView = View.inflate(container.getContext(),
                    R.layout.v3requestdetailsmap, null);
        } catch (InflateException e) {
            // The map view already exists; the cached view is reused.
        }
        // Binds to whichever view survived, new or cached, so the fields always point into the
        // view that is returned.
        unbinder = ButterKnife.bind(this, cachedView);
        // The empty view is added only when a provider was set before the view was created;
        // updateMarkers reads emptyView without a null check, so the provider must be set first.
        if (emptyViewProvider != null) {
            emptyView = emptyViewProvider.createEmptyView();
            emptyView.setVisibility(View.GONE);
            mMainLayout.addView(emptyView, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT)
            );
        }

        application = (PublicStuffApplication) getActivity().getApplication();
        mapCenteredIcon.setTextColor(Color.parseColor(application.getPrimaryColor()));

        // Permission is only requested here; the result arrives in onRequestPermissionsResult,
        // which turns on the location layer if the map already exists.
        if (!AppUtils.hasLocationPermission(this.getContext())) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    MY_PERMISSIONS_REQUEST_LOCATION);
        }

        // The map fragment is looked up in the activity's fragment manager, not the child manager,
        // so it is found by id inside the inflated layout.
        mapFragment = (SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        overlayFragment = (FragmentNearbyRequestsMapOverlay) getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.fragmentNearbyRequestsMapOverlay);

        return cachedView;
    }

    /**
     * Update the visibility of the overlay when the view is created.
     */
    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateOverlayVisibility();
    }

    /**
     * Called when user respond to a permission request.
     *
     * @param requestCode  request code identifying the request
     * @param permissions  the requested permissions
     * @param grantResults grant results for the corresponding permissions
     *                     which is either PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    @Override
    public final void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // An empty grantResults array means the request was cancelled; only the first
                // result, fine location, is checked.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    if (googleMap != null) {
                        googleMap.setMyLocationEnabled(true);
                    }
                }
            }
        }
    }

    /**
     * Manipulates the map once available.
     * This call back is triggered when the map is ready to be used.
     * If Google Play services is not installed on the device, the user will be prompted to
     * install it inside the SupportMapFragment. This method will only be triggered once the
     * user has installed Google Play services and returned to the app.
     *
     * @param map The map we got from google services
     */
    @Override
    public final void onMapReady(GoogleMap map) {
        // The map callback is asynchronous and can arrive after the activity has gone, so nothing
        // is set up in that case.
        if (getActivity() == null || getActivity().isFinishing()) {
            // If the fragment no longer exists, or the container Activity is finishing,
            // then do nothing.
            return;
        }
        googleMap = map;
        // this is for auto-center
        connectApiClient();

        // this is for current location
        if (AppUtils.hasLocationPermission(this.getContext())) {
            map.setMyLocationEnabled(true);
        }

        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);

        // The renderer needs the manager and is installed before any items are added, so the first
        // render already uses it.
        clusterManager = new ClusterManager<>(getActivity(), googleMap);
        clusterRenderer = new RequestClusterRenderer(getActivity(), googleMap, clusterManager);
        clusterManager.setRenderer(clusterRenderer);
        googleMap.setOnCameraIdleListener(clusterManager);

        // Point the map's listeners at the listeners implemented by the cluster manager.
        googleMap.setOnMarkerClickListener(clusterManager);
        // The marker manager must receive marker events so the cluster manager's collection can
        // route info window and click events per marker.
        googleMap.setInfoWindowAdapter(clusterManager.getMarkerManager());
        clusterManager.getMarkerCollection().setOnInfoWindowAdapter(new CustomInfoWindowAdapter());
        clusterManager.setOnClusterClickListener(this);
        // Any change of camera hides the overlay list, since the clusters it showed may have
        // regrouped.
        googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public final void onCameraMove() {
                updateOverlayVisibility();
            }
        });

        googleMap.setOnInfoWindowClickListener(this);

        LatLng latLng = new LatLng(application.getDefaultLatitude(), application.getDefaultLongitude());
        // Zoom is taken relative to the map's maximum zoom level, nine levels below it for the
        // default position.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, googleMap.getMaxZoomLevel() - 9.f));

        updateMarkers();
    }

    /**
     * Method to create an api client.
     */
    private synchronized void connectApiClient() {
        // The client is built once and reused; later calls only reconnect it.
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(getActivity())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        apiClient.connect();
    }

    /**
     * Setter for emptyViewProvider.
     */
    public final void setEmptyViewProvider(EmptyViewProvider emptyViewProvider) {
        this.emptyViewProvider = emptyViewProvider;
    }

    /*
    clear the marker list and then re-add the markers.
    */
    private void updateMarkers() {
        // Items are cleared first so a repeated update does not duplicate markers.
        clusterManager.clearItems();
        // With no requests, the empty view is shown and the map fragment is hidden; the map is
        // shown again only when items return while the empty view is visible.
        if (Model.requestsList == null || Model.requestsList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            getActivity().getSupportFragmentManager().beginTransaction().hide(mapFragment).commitAllowingStateLoss();
        } else {
            // Iterates over a copy so changes to the shared list during the loop cannot break
            // iteration.
            List<RequestsListItem> requests = new ArrayList<>(Model.requestsList);
            for (RequestsListItem requestsListItem : requests) {
                if (requestsListItem != null) {
                    clusterManager.addItem(new RequestClusterItem(requestsListItem));
                }
            }
            if (emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
                getActivity().getSupportFragmentManager().beginTransaction().show(mapFragment).commitAllowingStateLoss();
            }
        }
        updateOverlayVisibility();
        // Clustering is re-run after all items are added, so the map redraws once.
        clusterManager.cluster();
    }

    /**
     * This method is called on an info-window click action on the marker.
     * It gets the marker object, reads the requestId from it and sends that information to
     * the next activity.
     */
    @Override
    public final void onInfoWindowClick(@NonNull Marker marker) {
        if (clusterRenderer != null) {
            RequestClusterItem clusterItem = clusterRenderer.getClusterItem(marker);
            RequestsListItem requestsListItem = null;
            if (clusterItem != null) {
                requestsListItem = clusterItem.item;
            }

            if (requestsListItem != null) {
                int requestId = requestsListItem.getId();
                Bundle bundle = new Bundle();
                bundle.putInt("request_id", requestId);
                Intent intent = new Intent(getActivity(), RequestDetailsActivityV4.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * This method receives the UserNearbyRequests event and updates markers.
     *
     * @param event UserEvent carrying the event type
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent event) {
        // Updates arrive on the main thread; the activity check avoids touching fragments of a
        // finishing activity.
        if (event.type == UserEvent.UserResult.USER_NEARBY_REQUESTS
                && getActivity() != null && !getActivity().isFinishing()) {
            updateMarkers();
        }
    }

    /**
     * This is to get user current location and center the map.
     */
    @OnClick
    public void onMapCenterClicked() {
        // Requires the client to be connected; getLastLocation may return null when no fix is
        // known, in which case the map stays put.
        if (googleMap != null && apiClient.isConnected()) {
            Location currentLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            if (currentLocation != null) {
                LatLng currentLatLng =
                        new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                // Animates the camera, six levels below maximum zoom, unlike the instant move on
                // connect.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, googleMap.getMaxZoomLevel() - 6.f));
            }
        }
    }

    /**
     * Centers the map on the user's location once the api client is connected.
     */
    @Override
    public final void onConnected(@Nullable Bundle connectionHint) {
        if (apiClient != null && googleMap != null) {
            Location currentLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            if (currentLocation != null) {
                LatLng currentLatLng =
                        new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, googleMap.getMaxZoomLevel() - 6.f));
            }
        }
    }

    /*
     * Connects the api client again when the connection is suspended.
     */
    @Override
    public final void onConnectionSuspended(int cause) {
        if (apiClient != null) {
            apiClient.connect();
        }
    }

    /**
     * Centers the map on the default location when the api client fails to connect.
     */
    @Override
    public final void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Runs without a null check on googleMap, so it relies on the client being connected only
        // from onMapReady, after googleMap is set, and disconnected when the view goes.
        LatLng defaultLatLng = new LatLng(application.getDefaultLatitude(), application.getDefaultLongitude());
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLatLng, googleMap.getMaxZoomLevel() - 6.f));
    }

    /**
     * Releases the cluster manager and the map.
     */
    @Override
    public final void onDestroyView() {
        // Clearing items and dropping references here stops the map and manager outliving the
        // view.
        if (clusterManager != null) {
            clusterManager.clearItems();
            clusterManager = null;
        }
        if (googleMap != null) {
            googleMap.clear();
            googleMap = null;
        }
        // The next map connects the client again in onMapReady.
        if (apiClient != null) {
            apiClient.disconnect();
        }
        super.onDestroyView();
    }

    /**
     * populate shown list with cluster items.
     */
    @Override
    public final boolean onClusterClick(Cluster<RequestClusterItem> cluster) {
        if (overlayFragment != null && overlayFragment.isAdded()) {
            List<RequestsListItem> items = new ArrayList<>();
            // Copies the cluster's request items into the overlay list.
            for (RequestClusterItem clusterItem : cluster.getItems()) {
                items.add(clusterItem.item);
            }
            overlayFragment.adapter.setItems(items);
            overlayFragment.mapOverlayRecyclerView.scrollToPosition(0);

            // Animate
            if (overlayFragment != null && overlayFragment.isAdded()) {
                // The click is consumed: the default behaviour would move the camera, and a
                // camera move hides the overlay again.
                if (!overlayFragment.isHidden()) {
                    return true;
                }
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.abc_slide_in_bottom, R.anim.abc_fade_out)
                        .show(overlayFragment).commitAllowingStateLoss();
                return true;
            }
        }
        return false;
    }

    /**
     * Hides the overlay with an animation when it is currently shown.
     */
    final void updateOverlayVisibility() {
        // The overlay is hidden only when it is attached and currently visible.
        if (overlayFragment != null && overlayFragment.isAdded()) {
            if (overlayFragment.isVisible()) {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_slide_out_bottom)
                        .hide(overlayFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * This class customizes the map's infoWindow contents and behavior.
     */
    public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        @BindView(R.id.request_caseview_layout)
        RelativeLayout mRequestCaseViewLayout;
        @BindView(R.id.requestImage)
        ImageView mRequestImage;
        @BindView(R.id.textTitle)
        TextView mTextTitle;
        @BindView(R.id.textAddress)
        TextView mTextAddress;
        @BindView(R.id.textStatus)
        TextView mTextStatus;
        @BindView(R.id.textNumThumbs)
        TextView mTextNumThumbs;
        @BindView(R.id.textNumComments)
        TextView mTextNumComments;
        /**
         * The info view is inflated once per adapter and reused for every marker, so each field
         * set below persists until overwritten.
         */
        private View infoView =
                getActivity().getLayoutInflater().inflate(R.layout.request_caseview_map, null);
        private DisplayMetrics displayMetrics;
        /**
         * The marker whose window was last re-shown for its image; re-showing reloads the image,
         * so each marker's window is re-shown once.
         */
        private Marker refreshedMarker;

        /**
         * This constructor binds the views and sets the info window margins.
         */
        public CustomInfoWindowAdapter() {
            ButterKnife.bind(this, infoView);
            displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // Calculate the margins of Info Window according to the device's width
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) mRequestCaseViewLayout.getLayoutParams();
            // Setting InfoWindow width according to device's width.
            params.leftMargin = (int) (displayMetrics.widthPixels * 0.15);
            params.rightMargin = params.leftMargin;
        }

        /**
         * gets the custom infoView object, sets and returns it to the map.
         */
        @Override
        public final View getInfoContents(@NonNull final Marker marker) {
            // this is to update Shown list
            updateOverlayVisibility();

            if (marker != null && clusterRenderer != null) {
                RequestClusterItem clusterItem = clusterRenderer.getClusterItem(marker);
                RequestsListItem data = null;
                if (clusterItem != null) {
                    data = clusterItem.item;
                }
                // With no backing item the previous contents are returned unchanged.
                if (data == null) {
                    return infoView;
                }

                // Title and address are only overwritten when present, so an empty value keeps the
                // text from the last marker shown.
                if (data.getTitle() != null && !data.getTitle().isEmpty()) {
                    mTextTitle.setText(data.getTitle());
                }
                if (!TextUtils.isEmpty(data.getFormattedAddress())) {
                    mTextAddress.setText(data.getFormattedAddress());
                }

                // gets the amount of thumbs for the stamp
                if (data.getUserFollows()) {
                    mTextNumThumbs.setTextColor(
                            ContextCompat
                                    .getColor(getContext(), R.color.ps_link));
                } else {
                    mTextNumThumbs
                            .setTextColor(getActivity().getResources().getColor(R.color.ps_text));
                }
                mTextNumThumbs.setText(String.valueOf(data.getCountFollowers()));

                // gets the amount of comments for the stamp
                if (data.getUserComments()) {
                    mTextNumComments.setTextColor(
                            ContextCompat
                                    .getColor(getContext(), R.color.ps_link));
                } else {
                    mTextNumComments
                            .setTextColor(getActivity().getResources().getColor(R.color.ps_text));
                }
                mTextNumComments.setText(String.valueOf(data.getCountComments()));

                // assigns the status and text color
                if (data.getStatus() != null && !data.getStatus().isEmpty()) {
                    switch (data.getStatus()) {
                        case "submitted":
                            mTextStatus.setText(getActivity().getResources().getString(R.string.statusSubmitted));
                            mTextStatus.setTextColor(getActivity().getResources().getColor(R.color.ps_orange));
                            break;
                        case "received":
                            mTextStatus.setText(getActivity().getResources().getString(R.string.statusReceived));
                            mTextStatus.setTextColor(getActivity().getResources().getColor(R.color.ps_yellow));
                            break;
                        case "in progress":
                            mTextStatus.setText(getActivity().getResources().getString(R.string.statusInProgress));
                            mTextStatus.setTextColor(getActivity().getResources().getColor(R.color.ps_blue));
                            break;
                        case "completed":
                            mTextStatus.setText(getActivity().getResources().getString(R.string.statusCompleted));
                            mTextStatus.setTextColor(getActivity().getResources().getColor(R.color.ps_green));
                            break;
                        default:
                            mTextStatus.setText(getActivity().getResources().getString(R.string.statusOther));
                            mTextStatus.setTextColor(getActivity().getResources().getColor(R.color.ps_text));
                            break;
                    }
                }

                // images can be in 2 forms. 1. Image Thumbnail 2. Image Attachment
                // we'll try the Thumbnail and if its not available we'll get the Image Attachment.
                if (!TextUtils.isEmpty(data.getImageThumbnail())) {
                    Glide
                            .with(FragmentNearbyRequestsMap.this)
                            // getting the requests Image Thumbnail
                            .load(data.getImageThumbnail())
                            .centerCrop()
                            .dontAnimate()
                            .into(new GlideDrawableImageViewTarget(mRequestImage) {
                                /*
                                 * Refreshes the info window once the image has been loaded.
                                 */
                                @Override
                                public final void onResourceReady(
                                        @NonNull GlideDrawable resource,
                                        @Nullable GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    super.onResourceReady(resource, glideAnimation);
                                    // Info windows are drawn as a static snapshot, so the image
                                    // appearing after load requires the window to be re-shown.
                                    refreshOnce(marker);
                                }
                            });
                } else if (data.getPrimaryAttachment() != null) {
                    String contentType = data.getPrimaryAttachment().getContentType();
                    String contentUrl = data.getPrimaryAttachment().getUrlSmall();
                    if (!TextUtils.isEmpty(contentType)
                            && ContentTypeUtils.isImage(contentType)
                            && !TextUtils.isEmpty(contentUrl)) {
                        Glide
                                .with(FragmentNearbyRequestsMap.this)
                                .load(contentUrl)
                                .centerCrop()
                                .dontAnimate()
                                .into(new GlideDrawableImageViewTarget(mRequestImage) {
                                    /*
                                     * Refreshes the info window once the image has been loaded.
                                     */
                                    @Override
                                    public final void onResourceReady(
                                            @NonNull GlideDrawable resource,
                                            @Nullable GlideAnimation<? super GlideDrawable> glideAnimation) {
                                        super.onResourceReady(resource, glideAnimation);
                                        refreshOnce(marker);
                                    }
                                });
                    } else {
                        // Non-image attachments or those without a small URL show an icon for
                        // their content type.
                        mRequestImage.setImageResource(ContentTypeUtils.getContentTypeIcon(contentType, true));
                    }
                } else {
                    mRequestImage.setImageResource(R.drawable.list_place_holder);
                }
            }
            return infoView;
        }

        /**
         * Re-shows the marker's window for its loaded image, once a marker.
         */
        private void refreshOnce(Marker marker) {
            if (marker != refreshedMarker) {
                refreshedMarker = marker;
                getInfoWindow(marker);
            }
        }

        /**
         * Re-shows an open info window so its contents are redrawn, and
         * returns null so getInfoContents gets called to fill in infoWindow content.
         */
        @Override
        public final View getInfoWindow(@Nullable Marker marker) {
            // Hiding and re-showing an open window forces getInfoContents to run again; returning
            // null keeps the default frame around those contents.
            if (marker != null && marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
                marker.showInfoWindow();
            }
            return null;
        }
    }
}
