/*
 * Lets the user choose the location for a request draft, either by typing into an autocomplete
 * field that is geocoded or by panning a map whose resting centre is reverse-geocoded. onCreate
 * reads the draft from the intent, picks the geocoder and suggestion adapter from the request
 * type's config, and wires the text handlers; onResume asks for the map, and onMapReady adds
 * camera listeners, asks for location permission and loads the geofence. Results reach the
 * EventBus subscribers on the main thread, and each one updates selectedAddress. Submitting
 * enforces the required-address and geofence rules, then returnResultAndFinish copies
 * selectedAddress into the draft it returns.
 */
package bundle.android.views.activity.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import bundle.android.model.event.AddressEvent;
import bundle.android.model.event.GeoFenceEvent;
import bundle.android.model.event.LocationEvent;
import bundle.android.model.vo.GeocoderConfigVO;
import bundle.android.model.vo.GeocoderVO;
import bundle.android.model.vo.RequestDraftVO;
import bundle.android.network.legacy.services.GeoFenceService;
import bundle.android.utils.AppUtils;
import bundle.android.utils.autocomplete.ArcGISAutoCompleteAdapter;
import bundle.android.utils.autocomplete.AutoCompletePrediction;
import bundle.android.utils.autocomplete.GooglePlacesAutoCompleteAdapter;
import bundle.android.utils.geocoding.AndroidGeocoder;
import bundle.android.utils.geocoding.ArcGisGeocoder;
import bundle.android.utils.geocoding.AddressGeocoder;
import bundle.android.utils.maps.GeoFenceUtils;
import bundle.android.views.dialogs.CustomAlertDialog;
import bundle.android.views.dialogs.CustomProgressDialog;
import bundle.android.views.elements.extendedcomponents.AccelaAutocompleteView;
import bundle.android.views.elements.extendedviews.AccelaIcon;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.cocoahero.android.geojson.GeoJSON;
import com.cocoahero.android.geojson.GeoJSONObject;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.wassabi.northmiamibeach.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class NewRequestMapActivityV3 extends BaseActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {

    /**
     * When true, text that cannot be geocoded, or that is entered while offline, is rejected and
     * cleared instead of being kept as a manual address at the default coordinates.
     */
    boolean strictMode = false;
    /**
     * Detection lower-cases the query before matching, and the rewrite uses a case-insensitive
     * regex, so " AND " counts as well.
     */
    String[] intersectionSeparators = new String[]{" & ", " and "};
    /**
     * Joins the two street names of an intersection query; the config's
     * endpoint_intersection_connector can replace it.
     */
    String intersectionConnector = "&";
    private RequestDraftVO requestDraft;
    private GoogleApiClient googleApiClient;
    /**
     * Outer rings of the loaded fence, filled by GeoFenceUtils.addGeoFence; while null or empty,
     * submit skips the boundary check.
     */
    private List<List<LatLng>> geoFenceBounds;
    private List<List<LatLng>> geoFenceHoles;

    /**
     * Set from the request type; it makes the Skip menu item visible.
     */
    private boolean addressOptional = false;
    private CustomProgressDialog progressDialog;
    /**
     * Cleared just before the camera moves to a geocoded address, so the idle that follows does
     * not reverse-geocode the centre over that result; every idle sets it back to true.
     */
    private boolean followCamera = true;

    /**
     * The current choice; null means no location, and it is what returnResultAndFinish writes into
     * the draft.
     */
    Address selectedAddress;
    AddressGeocoder addressSearcher;
    GoogleMap googleMap;

    @BindView(R.id.searchbar_search_input)
    AccelaAutocompleteView enterLocation;
    @BindView(R.id.searchbar_checked_icon)
    TextView submitButton;
    @BindView(R.id.map_centered_icon)
    AccelaIcon mapCenteredIcon;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.newrequestmap);
        ButterKnife.bind(this);

        getSupportActionBar().setTitle(getResources().getString(R.string.issueLocation));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        enterLocation.setHint(getString(R.string.whereIssueLocated));

        mapCenteredIcon.setTextColor(Color.parseColor(application.getThemeColor()));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // If we are editing an existing request, the request should be stored in the extras
            if (extras.containsKey("requestDraft")) {
                requestDraft = (RequestDraftVO) extras.getSerializable("requestDraft");
            }
        }

        // Without a draft or request type there is nothing to edit, so the activity ends after a
        // toast and sets no result.
        if (requestDraft == null || requestDraft.getRequestType() == null) {
            Toast.makeText(this, getString(R.string.an_error_occured), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Addresses are disabled for this type, so the draft goes back at once with its location
        // fields cleared and the map is never shown.
        if (requestDraft.getRequestType().isAddressDisabled()) {
            selectedAddress = null;
            returnResultAndFinish();
            finish();
            return;
        }

        if (requestDraft.getRequestType().isAddressOptional()) {
            addressOptional = true;
        }

        GeocoderVO geocoder = requestDraft.getRequestType().getGeocoder();
        String suggestEndpoint = null;
        String endpoint = null;
        String endpoint_intersection = null;
        // Search radius used when the config gives none or gives a value that is not positive.
        double radius = 20000;

        if (geocoder != null) {
            String className = geocoder.className;
            GeocoderConfigVO config = geocoder.config;
            if (config != null) {
                if (!TextUtils.isEmpty(config.endpoint))
                    endpoint = config.endpoint;
                if (!TextUtils.isEmpty(config.endpoint_intersection))
                    endpoint_intersection = config.endpoint_intersection;
                if (!TextUtils.isEmpty(config.endpoint_intersection_connector))
                    intersectionConnector = config.endpoint_intersection_connector;
                if (!TextUtils.isEmpty(config.endpoint_suggest))
                    suggestEndpoint = config.endpoint_suggest;
                if (config.strict != null) {
                    strictMode = config.strict;
                }
                // Only a positive radius replaces the default of 20000.
                if (config.radius != null && config.radius > 0)
                    radius = config.radius;
            }

            // An "Esri" class name uses ArcGIS services; every other name, and a missing config,
            // uses the platform geocoder with Google Places suggestions, whose adapter takes the
            // radius truncated to an int.
            if (!TextUtils.isEmpty(className)) {
                switch (className) {
                    case "Esri":
                        // Without an endpoint the platform geocoder stands in, so the map always
                        // has an address searcher.
                        if (!TextUtils.isEmpty(endpoint))
                            addressSearcher = new ArcGisGeocoder(this, endpoint, endpoint_intersection, radius);
                        else
                            addressSearcher = new AndroidGeocoder(this);
                        // Without a suggest endpoint the Esri branch sets no adapter, so the field
                        // offers no suggestions.
                        if (!TextUtils.isEmpty(suggestEndpoint))
                            enterLocation.setAdapter(new ArcGISAutoCompleteAdapter(this, suggestEndpoint, radius));
                        break;
                    default:
                        addressSearcher = new AndroidGeocoder(this);
                        enterLocation.setAdapter(new GooglePlacesAutoCompleteAdapter(this, (int) radius));
                        break;
                }
            } else {
                addressSearcher = new AndroidGeocoder(this);
                enterLocation.setAdapter(new GooglePlacesAutoCompleteAdapter(this, (int) radius));
            }
        } else {
            addressSearcher = new AndroidGeocoder(this);
            enterLocation.setAdapter(new GooglePlacesAutoCompleteAdapter(this, (int) radius));
        }

        // Only the text is restored; selectedAddress stays null until a geocode or map result
        // arrives.
        if (!TextUtils.isEmpty(requestDraft.getAddress()))
            setLocationText(requestDraft.getAddress());

        enterLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The chosen suggestion's full text replaces what was typed, and its magicKey is
                // passed on to the geocoder.
                AutoCompletePrediction prediction = (AutoCompletePrediction) adapterView.getItemAtPosition(i);
                setLocationText(prediction.fullText);
                enterLocation.clearFocus();
                if (!TextUtils.isEmpty(enterLocation.getText())) {
                    String searchStr = enterLocation.getText().toString();
                    if (!AppUtils.isBlank(searchStr)) {
                        // If we're connected, do a lat/lng search
                        if (AppUtils.isNetworkConnected(NewRequestMapActivityV3.this)) {
                            boolean isIntersection = false;
                            if (!TextUtils.isEmpty(searchStr)) {
                                for (String separator : intersectionSeparators) {
                                    if (searchStr.toLowerCase().contains(separator)) {
                                        isIntersection = true;
                                        break;
                                    }
                                }
                            }
                            // Rewrites the separators into the configured connector, e.g. "Main St
                            // and 5th Ave" matches the regex "(?i)( & | and )" and becomes "Main
                            // St & 5th Ave" with the default "&".
                            if (isIntersection && !TextUtils.isEmpty(searchStr)) {
                                String escapedSeparators = "(?i)(";
                                for (String sep : intersectionSeparators) {
                                    if (!escapedSeparators.endsWith("(")) {
                                        escapedSeparators += "|";
                                    }
                                    escapedSeparators += sep;
                                }
                                searchStr = searchStr.replaceAll(escapedSeparators + ")", " " + intersectionConnector + " ");
                            }
                            // Intersection queries are flagged so the geocoder can use its
                            // intersection endpoint.
                            addressSearcher.geocode(searchStr, isIntersection, prediction.magicKey);
                        }
                        // Otherwise, save entered text if strict mode disabled
                        else if (!strictMode) {
                            // Offline and not strict: the raw text is kept with the app's default
                            // coordinates.
                            setManualAddress(searchStr);
                        } else {
                            selectedAddress = null;
                            setLocationText("");
                            AppUtils.showAlertDialog(NewRequestMapActivityV3.this, null,
                                    getString(R.string.dialogNoConnection));
                        }
                    }
                }
            }
        });

        enterLocation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                // Runs only when focus is lost with text present and no suggestion popup open, so
                // a pending suggestion pick is left to the item click handler.
                if (!hasFocus) {
                    if (!enterLocation.isPopupShowing() && !TextUtils.isEmpty(enterLocation.getText())) {
                        String searchStr = enterLocation.getText().toString();
                        if (!AppUtils.isBlank(searchStr)) {
                            // If we're connected, do a lat/lng search
                            if (AppUtils.isNetworkConnected(NewRequestMapActivityV3.this)) {
                                boolean isIntersection = false;
                                if (!TextUtils.isEmpty(searchStr)) {
                                    for (String separator : intersectionSeparators) {
                                        if (searchStr.toLowerCase().contains(separator)) {
                                            isIntersection = true;
                                            break;
                                        }
                                    }
                                }
                                if (isIntersection && !TextUtils.isEmpty(searchStr)) {
                                    String escapedSeparators = "(?i)(";
                                    for (String separator : intersectionSeparators) {
                                        if (!escapedSeparators.endsWith("(")) {
                                            escapedSeparators += "|";
                                        }
                                        escapedSeparators += separator;
                                    }
                                    searchStr = searchStr.replaceAll(escapedSeparators + ")", " " + intersectionConnector + " ");
                                }

                                // A typed query has no suggestion, so no magicKey is passed.
                                addressSearcher.geocode(searchStr, isIntersection, null);
                            }
                            // Otherwise, save entered text if strict mode disabled
                            else if (!strictMode) {
                                setManualAddress(searchStr);
                            } else {
                                selectedAddress = null;
                                setLocationText("");
                                AppUtils.showAlertDialog(NewRequestMapActivityV3.this, null,
                                        getString(R.string.dialogNoConnection));
                            }
                        }
                    }

                    // The keyboard is hidden on every loss of focus, whether or not a search ran.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });

        progressDialog = new CustomProgressDialog(this, getString(R.string.loadingDialog));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.v3signupmenu, menu);
        // The Skip item is shown only when the request type marks the address as optional.
        if (addressOptional)
            menu.findItem(R.id.action_skip).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_skip:
                // Skip clears the text and the selection so the draft is returned without any
                // location.
                setLocationText("");
                selectedAddress = null;
                returnResultAndFinish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @OnClick(R.id.map_centered_icon)
    public void onMapCenterClicked() {
        if (googleMap != null) {
            // onStop disconnects the client; connecting it again centres the map in onConnected.
            if (!googleApiClient.isConnected()) {
                buildGoogleApiClient();
                return;
            }
            // The last known fix may be null, and then the tap does nothing; the zoom of max minus
            // 6 is the level used by every camera move in this activity.
            Location currentLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if (currentLocation != null) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), googleMap.getMaxZoomLevel() - 6f));
            }
        }
    }

    @OnClick(R.id.searchbar_checked_icon)
    public void onSearchCheckedClicked() {
        // Tapping submit while typing only drops focus. That runs the focus handler's geocode, so
        // a second tap is needed to submit. The required-address check runs before the geofence
        // check, which needs a loaded fence.
        if (enterLocation.hasFocus()) {
            enterLocation.clearFocus();
        } else if (requestDraft.getRequestType().isAddressRequired() && selectedAddress == null) {
            AppUtils.showLocationError(this);
        } else if (selectedAddress != null && geoFenceBounds != null && !geoFenceBounds.isEmpty()
                && !GeoFenceUtils.isInsideGeoFence(new LatLng(selectedAddress.getLatitude(), selectedAddress.getLongitude()), geoFenceBounds, geoFenceHoles)) {
            // Shown only when there is a selection and a loaded, non-empty fence that does not
            // contain it, with holes taken into account.
            final CustomAlertDialog dialog = new CustomAlertDialog(
                    this,
                    String.format(getString(R.string.dialogNotWithinBoundary), application.getAreaName()),
                    null,
                    getString(R.string.dialogReEnter),
                    null);

            dialog.setButtonListeners(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    // need to reposition camera to the default location
                    if (googleMap != null) {
                        // Moving to the default centre lets the idle listener look up a fresh
                        // address there, replacing the rejected one.
                        googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(application.getDefaultLatitude(), application.getDefaultLongitude())), 500, new GoogleMap.CancelableCallback() {
                            @Override
                            public void onFinish() {
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                }
            });

            dialog.show();
        } else {
            returnResultAndFinish();
        }
    }

    @OnTouch(R.id.searchbar_search_input)
    public boolean onSearhbarInputDrawableTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A release at or beyond the right compound padding is taken as a tap on the clear
            // drawable; returning true consumes it, and other touches fall through to normal
            // editing.
            if (event.getRawX() >= (enterLocation.getRight() - enterLocation.getCompoundPaddingRight())) {
                // touch on the clear drawable at the right edge
                setLocationText("");
                selectedAddress = null;
                return true;
            }
        }
        return false;
    }

    /**
     * The postal code stays unset and the coordinates are the app default centre, so a geofence
     * check tests that centre and not the typed place.
     */
    private void setManualAddress(String addressStr) {
        selectedAddress = new Address(getResources().getConfiguration().locale);
        selectedAddress.setAddressLine(0, addressStr);
        selectedAddress.setLatitude(application.getDefaultLatitude());
        selectedAddress.setLongitude(application.getDefaultLongitude());
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {

        // The map can arrive after onCreate has already called finish, and then nothing is set up.
        if (isFinishing())
            return;

        this.googleMap = googleMap;

        AppUtils.isPermissionGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION);

        this.googleMap.setMyLocationEnabled(false);

        // add padding to account for the search bar
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        this.googleMap.setPadding(0, AppUtils.dpToPx(context, 48), 0, 0);

        // Each time the map stops moving, its centre is reverse-geocoded unless the user is typing
        // or the device is offline; submit stays unclickable until the LocationEvent handler
        // re-enables it.
        this.googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                if (followCamera && !enterLocation.hasFocus() && AppUtils.isNetworkConnected(NewRequestMapActivityV3.this)) {
                    submitButton.setClickable(false);

                    CameraPosition mapCenter = googleMap.getCameraPosition();
                    if (mapCenter != null && mapCenter.target != null) {
                        addressSearcher.reverseGeocode(mapCenter.target.latitude, mapCenter.target.longitude);
                    }
                }

                followCamera = true;
            }
        });

        // Dragging the map takes focus off the field, which runs the focus handler's geocode of
        // any typed text and lets the next idle pass its focus check.
        this.googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            public void onCameraMove() {
                enterLocation.clearFocus();
            }
        });

        // Request code 1 is the one onRequestPermissionsResult handles.
        if (!AppUtils.isPermissionGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION))
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        else
            buildGoogleApiClient();

        // The fence loads whether or not permission is granted.
        loadGeoFence();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Granted: the client connects and onConnected centres the map. Denied or cancelled:
            // the centre button is hidden and the map shows the default centre.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    buildGoogleApiClient();
                    if (this.googleMap != null)
                        mapCenteredIcon.setVisibility(View.VISIBLE);
                } else {

                    // permission denied
                    // re-center map marker
                    if (this.googleMap != null) {
                        mapCenteredIcon.setVisibility(View.GONE);
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(application.getDefaultLatitude(), application.getDefaultLongitude()), googleMap.getMaxZoomLevel() - 6f));
                    }
                }
                return;
            }
        }
    }

    /**
     * The client is built once and connected on every call; a call after onStop reconnects it, and
     * onConnected then moves the camera.
     */
    private synchronized void buildGoogleApiClient() {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        googleApiClient.connect();
    }

    @Override
    public final void onConnected(Bundle bundle) {
        // Both the client and the map are needed to read a fix and move the camera.
        if (googleApiClient == null || googleMap == null)
            return;

        // Provides a simple way of getting a device's location and is well suited for
        // applications that do not require a fine-grained location and that do not need location
        // updates. Gets the best and most recent location currently available, which may be null
        // in rare cases when a location is not available.

        Location currentLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        LatLng currentLatLng;
        // Camera start, in order of preference: the draft's saved coordinates, the device's last
        // fix, then the app default; the move ends in a camera idle, which reverse-geocodes that
        // point.
        if (requestDraft.getLatitude() != null && requestDraft.getLongitude() != null) {
            currentLatLng = new LatLng(requestDraft.getLatitude(), requestDraft.getLongitude());
        } else if (currentLocation != null) {
            currentLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        } else {
            currentLatLng = new LatLng(application.getDefaultLatitude(), application.getDefaultLongitude());
        }
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, googleMap.getMaxZoomLevel() - 6f));
    }

    @Override
    public final void onConnectionSuspended(int i) {
        if (googleApiClient != null) {
            // Asks for a new connection on the same client.
            googleApiClient.connect();
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        // re-center marker
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(application.getDefaultLatitude(), application.getDefaultLongitude()), googleMap.getMaxZoomLevel() - 6f));
    }

    /**
     * Requests the map if it is not ready yet, otherwise reloads the geo fence if it is missing.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (googleMap == null)
            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        else if (geoFenceBounds == null || geoFenceBounds.isEmpty())
            loadGeoFence();
    }

    @Override
    public void onStop() {
        // Disconnecting here is why onMapCenterClicked reconnects the client before it reads a
        // location.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
        super.onStop();
    }

    private void loadGeoFence() {

        // The request type's fence id takes priority over the application-wide one, and only ids
        // above zero are requested; the reply arrives as a GeoFenceEvent.
        if (requestDraft != null && requestDraft.getRequestType() != null && requestDraft.getRequestType().getGeoFenceId() > 0) {
            if (progressDialog != null && !progressDialog.isShowing())
                progressDialog.show();

            GeoFenceService.getGeoFenceView(application, requestDraft.getRequestType().getGeoFenceId());
        } else if (application.getGeoFenceId() > 0) {
            if (progressDialog != null && !progressDialog.isShowing())
                progressDialog.show();

            GeoFenceService.getGeoFenceView(application, application.getGeoFenceId());
        } else
            Log.e(tag, "no geo_fence_id found");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GeoFenceEvent event) {

        // Dismisses the dialog that loadGeoFence opened, unless the activity is finishing.
        if (!isFinishing() && progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        if (event.result == GeoFenceEvent.GeoFenceResult.SUCCESS && event.geoFence != null) {
            try {
                List<GeoJSONObject> points = new ArrayList<>();
                points.add(GeoJSON.parse(event.geoFence.getGeojson()));

                // Fresh lists are made for each successful load and filled by addGeoFence, which
                // also gets the map; a parse failure throws before this point and leaves the old
                // lists, null if none loaded, so the boundary check is skipped.
                geoFenceBounds = new ArrayList<>();
                geoFenceHoles = new ArrayList<>();

                GeoFenceUtils.addGeoFence(this, points, googleMap, geoFenceBounds, geoFenceHoles);
            } catch (JSONException e) {
                Log.e(tag, e.getMessage());
                Log.e(tag, "couldn't load geo fence");
            }
        } else {
            Log.e(tag, "couldn't load geo fence");
        }
    }

    private void returnResultAndFinish() {
        // All four fields are cleared first, so a null selection returns a draft with no location
        // and not the one it came in with.
        requestDraft.setAddress(null);
        requestDraft.setZipcode(null);
        requestDraft.setLatitude(null);
        requestDraft.setLongitude(null);

        if (selectedAddress != null) {
            requestDraft.setAddress(GeoFenceUtils.formatAddress(selectedAddress));
            requestDraft.setZipcode(selectedAddress.getPostalCode());
            requestDraft.setLatitude(selectedAddress.getLatitude());
            requestDraft.setLongitude(selectedAddress.getLongitude());
        }

        Intent returnIntent = new Intent();
        returnIntent.putExtra("requestDraft", requestDraft);
        // RESULT_OK is set for every path here, including Skip and disabled addresses.
        setResult(Activity.RESULT_OK, returnIntent);
        this.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddressEvent event) {
        // Success moves the camera to the address, after clearing followCamera. On failure, a
        // non-strict search keeps its text as a manual address, and in strict mode the field is
        // cleared with an alert.
        if (event.result == AddressEvent.AddressResult.SUCCESS) {
            selectedAddress = event.address;
            setLocationText(GeoFenceUtils.formatAddress(selectedAddress));

            followCamera = false;
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(selectedAddress.getLatitude(), selectedAddress.getLongitude()), googleMap.getMaxZoomLevel() - 6f));
        } else if (!strictMode && !TextUtils.isEmpty(event.text)) {
            setManualAddress(event.text);
        } else {
            selectedAddress = null;
            setLocationText("");
            AppUtils.showAlertDialog(this, null, getString(R.string.enterValidAddress));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationEvent event) {
        // The result of reverse-geocoding the map centre; failure clears the selection and text.
        if (event.result == LocationEvent.LocationResult.SUCCESS) {
            selectedAddress = event.address;
            setLocationText(GeoFenceUtils.formatAddress(selectedAddress));
        } else {
            selectedAddress = null;
            setLocationText("");
        }

        // Undoes the setClickable(false) done when the camera went idle.
        submitButton.setClickable(true);
    }

    private void setLocationText(String text) {
        // setText with filtering off, which needs API 17 or later, fills the field without opening
        // the suggestion popup; older versions use the plain setText.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            enterLocation.setText(text, false);
        } else {
            enterLocation.setText(text);
        }
    }

    @Override
    public void onBackPressed() {
        // No result is set on this path, so the caller receives RESULT_CANCELED.
        super.onBackPressed();
        this.finish();
    }
}
