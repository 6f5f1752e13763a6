// Stand-in for Google Play services location (not served): the fused location entry point used
// through LocationServices.FusedLocationApi.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {

    Location getLastLocation(GoogleApiClient client);
}
