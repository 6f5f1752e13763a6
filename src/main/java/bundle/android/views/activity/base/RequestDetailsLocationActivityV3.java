/*
 * Shows one request's location as a red pin on a Google map. The coordinates come from the intent
 * extras, or from the application's defaults when there are no extras. The map is prepared
 * asynchronously and onMapReady places the pin and the camera. The my-location layer is turned on
 * only once coarse location permission is granted, either straight away or from the permission
 * result callback.
 */
package bundle.android.views.activity.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import bundle.android.utils.AppUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.wassabi.northmiamibeach.R;

public class RequestDetailsLocationActivityV3 extends BaseActivity implements OnMapReadyCallback
{
    private GoogleMap googleMap;
    /**
     * Bundle.getDouble returns 0.0 for a missing key, so extras without these keys give (0, 0).
     * The application defaults apply only when there are no extras at all.
     */
    private double latitude;
    private double longitude;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            latitude = bundle.getDouble("latitude");
            longitude = bundle.getDouble("longitude");
        }
        else
        {
            latitude = application.getDefaultLatitude();
            longitude = application.getDefaultLongitude();
        }

        // The layout must be set before the map fragment is looked up by id.
        setContentView(R.layout.v3requestdetailslocation);

        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public final void onMapReady(GoogleMap map)
    {
        // Kept so the permission callback can toggle the location layer after the map is ready.
        // Until then it is null.
        googleMap = map;

        LatLng position = new LatLng(latitude, longitude);

        // Request code 1 is the code matched in onRequestPermissionsResult.
        if (!AppUtils.isPermissionGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION))
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        else
            googleMap.setMyLocationEnabled(true);

        // The location button and map toolbar are hidden even when the location layer is on.
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        MarkerOptions marker = new MarkerOptions().position(new LatLng(latitude, longitude));
        marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_red));
        googleMap.addMarker(marker);
        // The zoom is 6.0 less than the value returned by googleMap.getMaxZoomLevel().
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, googleMap.getMaxZoomLevel() - 6.0F));
    }

    /**
     * Its View parameter matches the signature of a layout onClick handler; it just closes the
     * screen.
     */
    public void back(View view)
    {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 1:
                // An empty result array, as happens when the request is interrupted, counts as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // The map can still be null here if the permission result arrives before
                    // onMapReady has stored it.
                    if (googleMap != null) googleMap.setMyLocationEnabled(true);
                }
                else
                {
                    if (googleMap != null) googleMap.setMyLocationEnabled(false);
                }
        }
    }
}
